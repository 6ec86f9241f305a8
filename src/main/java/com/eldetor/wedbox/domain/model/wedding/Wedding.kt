/*
 * Mutable wedding record whose id and name stay empty until set.
 */
package com.eldetor.wedbox.domain.model.wedding

class Wedding {
    var uid = ""
    var name = ""
}
