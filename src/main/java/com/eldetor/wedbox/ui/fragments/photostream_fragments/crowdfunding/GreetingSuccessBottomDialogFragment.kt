/*
 * Shows a bottom sheet that plays a Lottie success animation up to a fixed frame, then fades in a
 * close button that dismisses the sheet. The button starts out visible but fully transparent. The
 * fade starts from the animation's update listener once the frame reaches the same limit passed to
 * setMinAndMaxFrame. The sheet cannot be cancelled by back press or outside touch, so the button
 * is the only way to close it.
 */
package com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.eldetor.wedbox.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.greeting_success_bottom_fragment.*

class GreetingSuccessBottomDialogFragment : BottomSheetDialogFragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.greeting_success_bottom_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeGreetingBtn.apply {
            visibility = View.VISIBLE
            // Visible with zero alpha, so the later fade only has to animate alpha from 0 to 1 and
            // never touches visibility.
            alpha = 0f
        }
        successImage.apply {
            this.setMinAndMaxFrame(0, 85) // This indicates the frame the lottie animation should stop at
        }.addAnimatorUpdateListener {
            // The listener runs on every animation frame; 85 must match the max frame set above,
            // or the button never fades in.
            if (successImage.frame == 85) {
                closeGreetingBtn
                    .animate()
                    .alpha(1f)
                    .start()
            }
        }
        successImage.playAnimation()
        closeGreetingBtn.setOnClickListener {
            dismiss()
        }
        // With this false, back press and outside touches don't close the sheet, leaving
        // closeGreetingBtn as the only way out.
        isCancelable = false
    }

    // Adds the sheet through its own transaction instead of DialogFragment's show()
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // Unlike commit(), this does not throw if the manager's state is already saved, but the
        // added sheet can then be lost on recreation.
        transaction.commitAllowingStateLoss()
    }
}
