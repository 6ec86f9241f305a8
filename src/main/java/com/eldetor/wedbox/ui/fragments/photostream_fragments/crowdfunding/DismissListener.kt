/*
 * Shared click handler that only closes the dialog whose button was pressed.
 */
package com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
