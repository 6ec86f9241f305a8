/*
 * Owns the Play Billing client and passes each purchase update on to every registered listener.
 * getSkuDetails first makes sure the client is connected and then runs the details query; both
 * steps are Rx streams that do nothing until subscribed. The list holds listeners strongly, so an
 * owner must remove its listener when it goes away, as UpgradeOptionsFragment does in
 * onDestroyView.
 */
package com.eldetor.wedbox.services

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Completable
import io.reactivex.Single

class BillingService(context: Context) : PurchasesUpdatedListener {
    private val purchasesUpdatedListeners = mutableListOf<PurchasesUpdatedListener>()

    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    fun addPurchasesUpdatedListener(listener: PurchasesUpdatedListener) {
        purchasesUpdatedListeners.add(listener)
    }

    fun removePurchasesUpdatedListener(listener: PurchasesUpdatedListener) {
        purchasesUpdatedListeners.remove(listener)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Iterates over a copy, so a listener can add or remove listeners during the callback
        // without a ConcurrentModificationException.
        purchasesUpdatedListeners.toList().forEach { it.onPurchasesUpdated(billingResult, purchases) }
    }

    fun getSkuDetails(skus: List<String>, type: String): Single<Map<String, SkuDetails>> = connect().andThen(
        Single.create { emitter ->
            val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A null list gives an empty map, and for duplicate skus the last entry wins.
                    emitter.onSuccess(skuDetailsList.orEmpty().associateBy { it.sku })
                } else {
                    emitter.onError(Exception("Billing response ${billingResult.responseCode}"))
                }
            }
        })

    /**
     * Completes at once if the client is already ready; otherwise it starts a connection and
     * completes or fails with the setup result.
     */
    private fun connect() = Completable.create { emitter ->
        if (billingClient.isReady) {
            emitter.onComplete()
        } else {
            billingClient.startConnection { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    emitter.onComplete()
                } else {
                    emitter.onError(Exception("Billing response ${billingResult.responseCode}"))
                }
            }
        }
    }
}
