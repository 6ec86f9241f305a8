/*
 * Click handler whose index picks the action: 0 dismisses the dialog, 1 forwards a buy click for
 * the dialog's product, and any other index throws.
 */
package com.eldetor.wedbox.ui.dialogFragments

import android.view.View

class DialogClickListener(

    private val index: Int,
    private val dialog: ReadMoreDialogFragment

) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> dialog.dismiss()
            1 -> dialog.itemClickListener?.onBuyClick(dialog.product)
            else -> throw NullPointerException()
        }
    }

}
