/*
 * Second creation step. It collects a welcome message, stores it under the current wedding's
 * welcomeMessage child and then opens MainActivity.
 */
package com.eldetor.wedbox.ui.creationFlowFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldetor.wedbox.R
import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.dialogFragments.CreateWeddingMetadataDialogFragment
import com.eldetor.wedbox.ui.main_activity.MainActivity

class CreateWeddingMetadataFragment : FormFragment(R.string.welcome_message, R.string.done) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation, so a restored fragment does not stack a second dialog after
        // rotation.
        if (savedInstanceState == null) CreateWeddingMetadataDialogFragment().show(childFragmentManager, null)
    }

    override fun onSubmit(text: String) {
        // Depends on CreateWeddingFragment having already set ScheduleStore.currentWedding.
        FirebaseReferences.weddingsReference.child(ScheduleStore.currentWedding.uid).child("welcomeMessage").setValue(text)
        onSetupLater()
    }

    /**
     * Starts MainActivity without finishing this activity, so Back returns to the form.
     */
    fun onSetupLater() {
        startActivity(Intent(requireContext(), MainActivity::class.java))
    }
}
