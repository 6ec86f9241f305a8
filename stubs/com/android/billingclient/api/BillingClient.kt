// Stand-in for Google Play Billing: products from `catalogue`, filled by the caller; purchases end unpaid
// unless a test calls payNextPurchase(); `available = false` answers that billing is unavailable.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object SkuType { const val INAPP = "inapp" }

    object BillingResponseCode { const val OK = 0; const val USER_CANCELED = 1; const val BILLING_UNAVAILABLE = 3 }

    class Builder {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = available
        // The listener is called before startConnection returns, unlike Play Billing, which
        // reports setup asynchronously.
        listener.onBillingSetupFinished(
            BillingResult(if (available) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE)
        )
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skus.mapNotNull { catalogue[it] }.filter { it.type == params.type }
        // Details arrive before the call returns, unlike Play Billing's asynchronous query.
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    fun launchBillingFlow(activity: Activity?, params: BillingFlowParams): BillingResult {
        // No purchase screen is shown, and onPurchasesUpdated runs before launchBillingFlow
        // returns, unlike Play Billing, where it follows the user's action.
        if (nextPurchasePaid) {
            nextPurchasePaid = false
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(Purchase(listOf(params.skuDetails.sku))))
        } else {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmField val catalogue = HashMap<String, SkuDetails>()
        @JvmField var available = true
        private var nextPurchasePaid = false

        @JvmStatic fun payNextPurchase() { nextPurchasePaid = true }
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String, val type: String, val price: String, val title: String, val description: String)

class Purchase(val skus: List<String>)

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder {
        private lateinit var skuDetails: SkuDetails
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder {
        private var skus = listOf<String>()
        private var type = BillingClient.SkuType.INAPP

        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }

        fun build() = SkuDetailsParams(skus, type)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}
