/*
 * Lists the in-app upgrade packages from Play Billing and lets the user read about each one or buy
 * it. When the view is created it registers with the app's shared BillingService and requests
 * details for the package skus; the results arrive on the main thread and become the adapter's
 * products. Purchase results come back through onPurchasesUpdated, which marks the matching
 * products as bought. onDestroyView disposes the subscription and removes the listener
 * registration.
 */
package com.eldetor.wedbox.ui.fragments.inAppPurchase.upgrade_options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.eldetor.wedbox.App
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.Product
import com.eldetor.wedbox.domain.model.upgrade_options.Benefit
import com.eldetor.wedbox.services.BillingService
import com.eldetor.wedbox.ui.adapters.UpgradeOptionsAdapter
import com.eldetor.wedbox.ui.dialogFragments.ReadMoreDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

class UpgradeOptionsFragment : Fragment(), UpgradeOptionsAdapter.ItemClickListener, PurchasesUpdatedListener {
    /**
     * Maps each sku to how many benefits it shows: standard shows the first 3 titles and premium
     * the first 4, so both benefit string arrays need at least 4 entries.
     */
    private val packages = mapOf("package.standard" to 3, "package.premium" to 4)

    private val adapter = UpgradeOptionsAdapter(this)

    private var billingService: BillingService? = null

    private var skuDetailsDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@UpgradeOptionsFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        billingService = (requireActivity().application as App).getBillingService()
        billingService?.addPurchasesUpdatedListener(this)
        // Errors, including a failed connection, are only logged.
        skuDetailsDisposable = billingService
            ?.getSkuDetails(packages.keys.toList(), BillingClient.SkuType.INAPP)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ details -> adapter.products = details.values.map { Product(it) } }, Timber::e)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        skuDetailsDisposable?.dispose()
        billingService?.removePurchasesUpdatedListener(this)
    }

    override fun onItemClick(product: Product) {
        val titles = resources.getStringArray(R.array.benefit_titles)
        val descriptions = resources.getStringArray(R.array.benefit_descriptions)
        // getValue throws for a sku missing from packages; for example, package.premium builds
        // Benefits 0 to 3 from the two string arrays.
        val benefits = List(packages.getValue(product.skuDetails.sku)) {
            Benefit(R.drawable.benefit_icon, titles[it], descriptions[it])
        }
        ReadMoreDialogFragment.newInstance(product, benefits, R.drawable.package_thumbnail).apply {
            itemClickListener = this@UpgradeOptionsFragment
        }.show(childFragmentManager, null)
    }

    override fun onBuyClick(product: Product) {
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails).build()
        // The outcome arrives later through BillingService in onPurchasesUpdated and is not
        // returned here.
        billingService?.billingClient?.launchBillingFlow(activity, flowParams)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed result leaves every product unchanged.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // A purchase can cover several skus, so all of them are flattened before matching.
        val skus = purchases.orEmpty().flatMap { it.skus }
        adapter.products.filter { it.skuDetails.sku in skus }.forEach { it.isBought = true }
        adapter.notifyDataSetChanged()
    }
}
