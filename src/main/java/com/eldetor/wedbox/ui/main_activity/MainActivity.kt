/*
 * Main screen that can be launched with a "redirect" extra naming a fragment class to show;
 * without that extra it may offer a review request instead. A redirected dialog is shown as a
 * dialog, and any other fragment fills the content view. A greeting dialog reports back through
 * onGreetingSent, which shows a success sheet.
 */
package com.eldetor.wedbox.ui.main_activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.eldetor.wedbox.replaceFragments
import com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding.GreetingBottomDialogFragment
import com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding.GreetingSuccessBottomDialogFragment
import com.eldetor.wedbox.ui.video_review.ReviewRequestDialog

class MainActivity : AppCompatActivity(), GreetingBottomDialogFragment.GreetingSenderCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores whatever was showing, so nothing is built
        // again.
        if (savedInstanceState != null) return
        val redirect = intent.getStringExtra("redirect")
        if (redirect == null) {
            if (getSharedPreferences("wedboxSharedPref", MODE_PRIVATE).getBoolean("shouldShow", true)) {
                ReviewRequestDialog().show(supportFragmentManager, null)
            }
            return
        }
        // Throws if the extra does not name a loadable Fragment class; all the launch extras
        // become the fragment's arguments.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, redirect)
        fragment.arguments = intent.extras
        if (fragment is GreetingBottomDialogFragment) {
            fragment.contributionAmount = intent.getStringExtra("contributionAmount") ?: ""
            fragment.callback = this
        }
        if (fragment is DialogFragment) {
            fragment.show(supportFragmentManager, redirect)
        } else {
            supportFragmentManager.replaceFragments(android.R.id.content, fragment)
        }
    }

    override fun onGreetingSent() {
        GreetingSuccessBottomDialogFragment().show(supportFragmentManager, null)
    }
}
