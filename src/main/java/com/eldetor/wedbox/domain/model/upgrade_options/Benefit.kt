/*
 * Display data for one package benefit: an icon resource id and two texts.
 */
package com.eldetor.wedbox.domain.model.upgrade_options

class Benefit(val thumbnail: Int, val title: String, val description: String)
