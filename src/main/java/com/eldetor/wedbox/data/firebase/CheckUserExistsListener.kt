/*
 * Snapshot listener that asks the helper to create the user's document when the snapshot reports
 * it missing; a null snapshot does nothing.
 */
package com.eldetor.wedbox.data.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener

class CheckUserExistsListener(private val helper: FirebaseHelper, private val uid: String) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: Exception?) {
        if (value?.exists() == false) helper.createUser(uid)
    }
}
