package com.eldetor.wedbox.ui.creationFlowFragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.wedding.Wedding
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.main_activity.MainActivity
import kotlinx.android.synthetic.main.fragment_field.*

class EnterWeddingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_field, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        field.setHint(R.string.wedding_code)
        button.setText(R.string.join)
        button.setOnClickListener {
            ScheduleStore.currentWedding = Wedding().apply { uid = field.text.toString().trim() }
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }
    }
}
