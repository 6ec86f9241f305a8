/*
 * RecyclerView adapter that shows each product's trimmed title and a button that carries either
 * the price or a bought marker. Taps on a row and taps on its button go to the listener as
 * separate callbacks. Assigning a new product list rebinds every row.
 */
package com.eldetor.wedbox.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.Product
import kotlinx.android.synthetic.main.item_upgrade_option.view.*

class UpgradeOptionsAdapter(private val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<UpgradeOptionsAdapter.ViewHolder>() {

    var products: List<Product> = emptyList()
        set(value) {
            field = value
            // Full refresh with no diffing. Flipping isBought on a product does not pass through
            // this setter, so UpgradeOptionsFragment calls notifyDataSetChanged itself after doing
            // so.
            notifyDataSetChanged()
        }

    interface ItemClickListener {
        fun onItemClick(product: Product)
        fun onBuyClick(product: Product)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_upgrade_option, parent, false))

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.itemView.apply {
            title.text = product.titleFormatted
            // Bought products show the decoded HTML symbol instead of the price.
            button.text = if (product.isBought) Html.fromHtml("&#10003;") else product.price
            setOnClickListener { itemClickListener.onItemClick(product) }
            button.setOnClickListener { itemClickListener.onBuyClick(product) }
        }
    }
}
