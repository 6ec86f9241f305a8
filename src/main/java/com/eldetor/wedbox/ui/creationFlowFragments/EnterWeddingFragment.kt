/*
 * Join step that takes the entered code, trimmed of surrounding whitespace, as the wedding uid and
 * opens MainActivity; the wedding's name stays empty.
 */
package com.eldetor.wedbox.ui.creationFlowFragments

import android.content.Intent
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.wedding.Wedding
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.main_activity.MainActivity

class EnterWeddingFragment : FormFragment(R.string.wedding_code, R.string.join) {

    override fun onSubmit(text: String) {
        ScheduleStore.currentWedding = Wedding().apply { uid = text.trim() }
        startActivity(Intent(requireContext(), MainActivity::class.java))
    }
}
