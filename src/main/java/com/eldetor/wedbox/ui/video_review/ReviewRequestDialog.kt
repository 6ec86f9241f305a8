/*
 * Asks the user whether to leave a video review. Either button first stores shouldShow = false in
 * the "wedboxSharedPref" preferences and then closes the dialog. Only the yes button then opens
 * VideoReviewActivity.
 */
package com.eldetor.wedbox.ui.video_review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import com.eldetor.wedbox.R
import com.eldetor.wedbox.ui.WedboxFloatingDialog
import com.google.android.material.button.MaterialButton

class ReviewRequestDialog : WedboxFloatingDialog(1) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_review_request, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.apply {
            findViewById<MaterialButton>(R.id.noThanksButton).setOnClickListener {
                addToSharedPreference()
                this@ReviewRequestDialog.dismiss()
            }

            findViewById<MaterialButton>(R.id.yesPleaseButton).setOnClickListener {
                addToSharedPreference()
                this@ReviewRequestDialog.dismiss()
                startActivity(Intent(requireContext(), VideoReviewActivity::class.java))
            }
        }
    }

    // Stores that the review request should not be shown again
    private fun addToSharedPreference() {
        // The core-ktx edit block applies the change asynchronously rather than committing it, so
        // the write does not block the click handler.
        requireActivity().getSharedPreferences("wedboxSharedPref", Context.MODE_PRIVATE).edit {
            putBoolean("shouldShow", false)
        }
    }
}
