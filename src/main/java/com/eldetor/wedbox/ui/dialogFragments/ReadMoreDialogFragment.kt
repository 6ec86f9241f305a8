/*
 * Fills a product detail dialog from values handed to newInstance: the title, description,
 * thumbnail and price of a Product, plus three or four benefit rows. The close and buy buttons
 * both get a DialogClickListener, each with its own index and this fragment. A bought product
 * shows a single glyph in place of its price. Everything the view needs is set as plain fields by
 * newInstance before the dialog is shown, so onViewCreated reads them directly.
 */
package com.eldetor.wedbox.ui.dialogFragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.eldetor.wedbox.App
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.Product
import com.eldetor.wedbox.domain.model.upgrade_options.Benefit
import com.eldetor.wedbox.services.BillingService
import com.eldetor.wedbox.ui.WedboxFloatingDialog
import com.eldetor.wedbox.ui.adapters.UpgradeOptionsAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.reactivex.disposables.CompositeDisposable

class ReadMoreDialogFragment : WedboxFloatingDialog() {

    lateinit var product: Product
    lateinit var benefits: List<Benefit>
    /**
     * Must hold a real drawable resource id by the time the view is created, because it goes
     * straight to getDrawable; 0 is only the value before newInstance sets it.
     */
    var thumbnailRes: Int = 0

    var itemClickListener: UpgradeOptionsAdapter.ItemClickListener? = null

    private var billingService: BillingService? = null

    /**
     * Disposed in onDestroy, so any subscription added to it ends when the fragment is destroyed.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_read_more_dialog, container, false)

    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // newInstance sets fields directly instead of storing them in an arguments Bundle, so a
        // fragment the framework re-creates has no product; it dismisses itself rather than
        // reading an uninitialized lateinit. Only product is checked, and benefits is assumed to
        // be set whenever product is.
        if (!this::product.isInitialized) return dismiss()
        requireView().findViewById<TextView>(R.id.title).text = product.titleFormatted
        requireView().findViewById<TextView>(R.id.description).text = product.description
        requireView().findViewById<ImageView>(R.id.thumbnail)
            .setImageDrawable(resources.getDrawable(thumbnailRes))
        requireView().findViewById<MaterialButton>(R.id.button).text = product.price
        // Benefits 0 to 2 are read without a size check, so the list must hold at least three
        // entries, or indexing throws.
        requireView().findViewById<ImageView>(R.id.firstIcon).setImageDrawable(resources.getDrawable(benefits[0].thumbnail))
        requireView().findViewById<TextView>(R.id.firstTitle).text = benefits[0].title
        requireView().findViewById<TextView>(R.id.firstDescription).text = benefits[0].description

        requireView().findViewById<ImageView>(R.id.secondIcon).setImageDrawable(resources.getDrawable(benefits[1].thumbnail))
        requireView().findViewById<TextView>(R.id.secondTitle).text = benefits[1].title
        requireView().findViewById<TextView>(R.id.secondDescription).text = benefits[1].description

        requireView().findViewById<ImageView>(R.id.thirdIcon).setImageDrawable(resources.getDrawable(benefits[2].thumbnail))
        requireView().findViewById<TextView>(R.id.thirdTitle).text = benefits[2].title
        requireView().findViewById<TextView>(R.id.thirdDescription).text = benefits[2].description

        // The fourth row is made visible only when the list holds exactly four benefits. A list of
        // five or more does not show it, and entries past the fourth are never read.
        if (benefits.size == 4) {
            requireView().findViewById<LinearLayout>(R.id.fourthItem).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fourthDescription).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.fourthIcon)
                .setImageDrawable(resources.getDrawable(benefits[3].thumbnail))
            requireView().findViewById<TextView>(R.id.fourthTitle).text = benefits[3].title
            requireView().findViewById<TextView>(R.id.fourthDescription).text =
                benefits[3].description
        }
        // 0 handles the close button, 1 the buy button
        requireView().findViewById<FloatingActionButton>(R.id.close).setOnClickListener(DialogClickListener(0, this))
        requireView().findViewById<MaterialButton>(R.id.button).setOnClickListener(DialogClickListener(1, this))
        // Runs after the price was written, so for a bought product the button label becomes the
        // single character parsed from this HTML entity.
        if (product.isBought) requireView().findViewById<MaterialButton>(
            R.id.button
        ).text = Html.fromHtml("&#10003;")

        // Throws if the fragment is no longer attached, because activity is force-unwrapped; the
        // service comes from the application's component.
        billingService = (activity!!.application as App).component.billingService()
    }

    companion object {
        /**
         * The arguments are only held in memory fields, so they survive only as long as this
         * instance does.
         */
        fun newInstance(product: Product, benefits: List<Benefit>, thumbnailRes: Int): ReadMoreDialogFragment {
            val fragment = ReadMoreDialogFragment()
            fragment.product = product
            fragment.benefits = benefits
            fragment.thumbnailRes = thumbnailRes
            return fragment
        }
    }
}
