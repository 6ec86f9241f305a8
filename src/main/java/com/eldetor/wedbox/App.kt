/*
 * Application that builds one BillingService lazily on first request and hands out that same
 * instance through both accessors.
 */
package com.eldetor.wedbox

import android.app.Application
import com.eldetor.wedbox.services.BillingService

class App : Application() {
    private val billing by lazy { BillingService(this) }

    val component = Component()

    fun getBillingService() = billing

    inner class Component {
        fun billingService() = billing
    }
}
