/*
 * A DialogFragment base whose dialog has no title bar and closes on back press or on a touch
 * outside it. Each time the fragment resumes, the window is stretched to full width, centred, and
 * given either full height or content height depending on the constructor's type value.
 */
package com.eldetor.wedbox.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

open class WedboxFloatingDialog(private val type: Int = 0): DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing the fragment's theme lets a style set with setStyle before creation apply to
        // this dialog.
        val alertDialog = Dialog(requireContext(), theme)
        alertDialog.setCancelable(true)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }

    override fun onResume() {
        super.onResume()
        // Type 0 fills the whole screen, any other type only wraps its height
        if (type == 0) {
            dialog!!.window?.apply {
                val params = attributes

                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                this.setGravity(Gravity.CENTER)

                // Reassigns the attributes object read before setLayout so the window is told its
                // layout params changed.
                dialog?.window?.attributes = params

            }
        } else {
            dialog!!.window?.apply {
                val params = attributes

                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                this.setGravity(Gravity.CENTER)

                dialog?.window?.attributes = params

            }

        }
    }
}
