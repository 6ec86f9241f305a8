package com.eldetor.wedbox.ui.creationFlowFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldetor.wedbox.R
import com.eldetor.wedbox.common.AppContent
import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.replaceFragments
import com.eldetor.wedbox.services.ScheduleStore
import kotlinx.android.synthetic.main.fragment_field.*
import java.util.UUID

class CreateWeddingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_field, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        field.setHint(R.string.wedding_name)
        button.setText(R.string.create)
        button.setOnClickListener {
            val wedding = AppContent.getInstance().wedding.apply {
                uid = UUID.randomUUID().toString()
                name = field.text.toString()
            }
            FirebaseReferences.weddingsReference.child(wedding.uid).setValue(wedding)
            ScheduleStore.currentWedding = wedding
            parentFragmentManager.replaceFragments(R.id.main, CreateWeddingMetadataFragment())
        }
    }
}
