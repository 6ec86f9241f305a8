package com.eldetor.wedbox.data.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

class CheckUserExistsListener(private val helper: FirebaseHelper, private val uid: String) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (value?.exists() == false) helper.createUser(uid)
    }
}
