/*
 * Immutable greeting record; equality compares all four fields.
 */
package com.eldetor.wedbox.domain.model

data class Greeting(val name: String, val uid: String, val giftId: Long, val message: String)
