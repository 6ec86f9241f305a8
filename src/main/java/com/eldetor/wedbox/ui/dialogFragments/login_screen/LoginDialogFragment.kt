/*
 * Email and password sign-in dialog. On success it stores the signed-in uid as ScheduleStore's
 * current user, opens MainActivity and closes itself. On failure it shows the error message on the
 * password field.
 */
package com.eldetor.wedbox.ui.dialogFragments.login_screen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.eldetor.wedbox.R
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.services.User
import com.eldetor.wedbox.ui.main_activity.MainActivity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.android.synthetic.main.dialog_login.*

class LoginDialogFragment : DialogFragment() {
    val TAG = "LOGIN_DIALOG_TAG"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The email is trimmed but the password is passed exactly as typed, so any spaces in it
        // count.
        loginButton.setOnClickListener {
            FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email.text.toString().trim(), password.text.toString())
                .addOnSuccessListener { result ->
                    ScheduleStore.currentUser = User(result.user.uid)
                    // Task listeners added without an executor run on the main thread, so starting
                    // an activity here is allowed.
                    startActivity(Intent(requireContext(), MainActivity::class.java))
                    dismiss()
                }
                .addOnFailureListener { password.error = it.message }
        }
    }
}
