/*
 * Click handler that appends a size suffix chosen by index to the image URL and passes it to
 * ShareOptionsBottomSheet.shareImage.
 */
package com.eldetor.wedbox.ui.image_viewer

import android.view.View

class ShareOptionsClickListener(

    private val index: Int,
    private val sheet: ShareOptionsBottomSheet,
    private val imageUrl: String?

) : View.OnClickListener {

    override fun onClick(v: View) {
        // Index 0 turns "u" into "u=s0" and index 1 into "u=s1080"; any other index throws.
        when (index) {
            0 -> ShareOptionsBottomSheet.shareImage(sheet, "${imageUrl}=s0")
            1 -> ShareOptionsBottomSheet.shareImage(sheet, "${imageUrl}=s1080")
            else -> throw NullPointerException()
        }
    }

}
