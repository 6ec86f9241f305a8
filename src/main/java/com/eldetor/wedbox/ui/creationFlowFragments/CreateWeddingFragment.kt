/*
 * Form step that turns the entered name into a new wedding with a random UUID, saves it under
 * weddings/<uid>, makes it current and moves on to the metadata step.
 */
package com.eldetor.wedbox.ui.creationFlowFragments

import com.eldetor.wedbox.R
import com.eldetor.wedbox.common.AppContent
import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.replaceFragments
import com.eldetor.wedbox.services.ScheduleStore
import java.util.UUID

class CreateWeddingFragment : FormFragment(R.string.wedding_name, R.string.create) {

    override fun onSubmit(text: String) {
        // Edits the shared AppContent wedding in place, so AppContent and ScheduleStore end up
        // holding the same object.
        val wedding = AppContent.getInstance().wedding.apply {
            uid = UUID.randomUUID().toString()
            name = text
        }
        FirebaseReferences.weddingsReference.child(wedding.uid).setValue(wedding)
        ScheduleStore.currentWedding = wedding
        parentFragmentManager.replaceFragments(R.id.main, CreateWeddingMetadataFragment())
    }
}
