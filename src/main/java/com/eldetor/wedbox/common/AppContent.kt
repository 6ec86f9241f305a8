/*
 * Process-wide singleton, created eagerly with its companion, that holds one mutable Wedding.
 */
package com.eldetor.wedbox.common

import com.eldetor.wedbox.domain.model.wedding.Wedding

class AppContent private constructor() {
    var wedding = Wedding()

    companion object {
        private val instance = AppContent()

        fun getInstance() = instance
    }
}
