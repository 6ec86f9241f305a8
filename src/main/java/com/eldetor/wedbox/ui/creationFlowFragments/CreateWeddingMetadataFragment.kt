package com.eldetor.wedbox.ui.creationFlowFragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldetor.wedbox.R
import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.dialogFragments.CreateWeddingMetadataDialogFragment
import com.eldetor.wedbox.ui.main_activity.MainActivity
import kotlinx.android.synthetic.main.fragment_field.*

class CreateWeddingMetadataFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_field, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        field.setHint(R.string.welcome_message)
        button.setText(R.string.done)
        button.setOnClickListener {
            FirebaseReferences.weddingsReference
                .child(ScheduleStore.currentWedding.uid)
                .child("welcomeMessage")
                .setValue(field.text.toString())
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }
        if (savedInstanceState == null) CreateWeddingMetadataDialogFragment().show(childFragmentManager, null)
    }

    fun onSetupLater() {
        startActivity(Intent(requireContext(), MainActivity::class.java))
    }
}
