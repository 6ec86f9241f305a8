/*
 * Sells a single photo download as an in-app purchase. On view creation it asks the app's
 * BillingService for the "photo.download" SKU, puts its price on the buy button and keeps the
 * details for the click handler, which launches the billing flow. The purchase result comes back
 * through a PurchasesUpdatedListenerImpl registered with the service. On OK it marks the file as
 * bought for the current user in the wedding's Firebase data, notifies fileBoughtCallback and
 * dismisses the dialog. A second button skips the purchase and opens MainActivity redirected to
 * the upgrade options screen.
 */
package com.eldetor.wedbox.ui.image_viewer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.eldetor.wedbox.App
import com.eldetor.wedbox.R
import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.services.BillingService
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.WedboxBottomSheetDialog
import com.eldetor.wedbox.ui.fragments.inAppPurchase.upgrade_options.UpgradeOptionsFragment
import com.eldetor.wedbox.ui.main_activity.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_dialog_download_file.*
import timber.log.Timber

class DownloadFileBottomDialogFragment : WedboxBottomSheetDialog() {
    /**
     * Holds the SKU query subscription; it is disposed in onDestroyView so the result callbacks
     * never touch destroyed views.
     */
    private var skuDetailsDisposable: Disposable? = null

    /**
     * Stays null if the application context is not App; every later billing call then silently
     * does nothing through the safe calls.
     */
    private var billingService: BillingService? = null

    private var fileBoughtCallback: FileBoughtCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_download_file, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        skuDetailsDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shared by the subscribe callback and the click listener; until the query succeeds it is
        // null, so taps on the buy button do nothing.
        var skuDetails: SkuDetails? = null
        billingService = (context?.applicationContext as? App)?.getBillingService()
        // The query runs on the IO scheduler and its result is observed on the main thread,
        // because both callbacks change buyPictureButton.
        skuDetailsDisposable = billingService
            ?.getSkuDetails(listOf("photo.download"), BillingClient.SkuType.INAPP)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    // The result is a map keyed by SKU id; if the key is missing, the button text
                    // shows a null price and clicks remain no-ops.
                    skuDetails = it["photo.download"]
                    buyPictureButton.text = String.format(
                        this@DownloadFileBottomDialogFragment.getString(R.string.download_now_for),
                        skuDetails?.price
                    )
                },
                {
                    Timber.e(it)
                    buyPictureButton.apply {
                        text = this@DownloadFileBottomDialogFragment.getString(R.string.error)
                        // On error the button is disabled and marked with an error icon;
                        // skuDetails also stays null, so the click handler would skip anyway.
                        isClickable = false
                        icon = this@DownloadFileBottomDialogFragment.resources.getDrawable(R.drawable.hs__error_icon)
                        iconGravity = MaterialButton.ICON_GRAVITY_START
                    }

                }
            )
        buyPictureButton.setOnClickListener {
            skuDetails?.let {
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(it)
                    .build()
                billingService?.apply {
                    // Only starts the purchase UI; the outcome arrives later in
                    // PurchasesUpdatedListenerImpl.onPurchasesUpdated.
                    billingClient?.launchBillingFlow(this@DownloadFileBottomDialogFragment.activity, flowParams)
                }
                val bundle = Bundle().apply {
                    putString("platform", "Android")
                    putString(FirebaseAnalytics.Param.ITEM_ID, it.sku)
                }
                // Logged on every tap that has SKU details, before and regardless of whether the
                // purchase completes.
                FirebaseAnalytics.getInstance(requireContext()).logEvent("add_to_cart", bundle)
            }
        }
        seePackagesButton.setOnClickListener {
            dismiss()
            // The "redirect" extra carries the fully qualified class name of
            // UpgradeOptionsFragment for MainActivity to act on.
            startActivity(Intent(requireContext(), MainActivity::class.java).apply {
                putExtra("redirect", UpgradeOptionsFragment::class.java.name)
            })
        }
        // A new listener is added each time the view is created; it is removed only when it
        // receives an update.
        billingService?.addPurchasesUpdatedListener(PurchasesUpdatedListenerImpl())
    }

    inner class PurchasesUpdatedListenerImpl : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {

                    val userUid = ScheduleStore.currentUser.uid
                    val weddingUid = ScheduleStore.currentWedding.uid
                    // Precondition: the caller must put a "fileKey" string in the arguments,
                    // otherwise this throws a NullPointerException at purchase time.
                    val fileKey = arguments?.getString("fileKey")!!

                    // Writes true at weddings/{weddingUid}/bought_files/{userUid}/{fileKey}; the
                    // write is not awaited before the callback and dismiss run.
                    FirebaseReferences.weddingsReference
                        .child(weddingUid)
                        .child("bought_files")
                        .child(userUid)
                        .child(fileKey)
                        .setValue(true)

                    fileBoughtCallback?.onFileBought()
                    dialog?.dismiss()
                }
            }
            // Runs for every response code, including cancellations and errors, so each listener
            // instance handles exactly one purchase update.
            billingService?.removePurchasesUpdatedListener(this)
        }
    }

    /**
     * Lets the owner react to a successful purchase.
     */
    interface FileBoughtCallback {
        fun onFileBought()
    }
}
