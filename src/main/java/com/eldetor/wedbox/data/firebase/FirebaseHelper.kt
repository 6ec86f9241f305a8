/*
 * Singleton over Firestore; createUser writes users/<uid> containing only the uid, and set
 * replaces any existing document there.
 */
package com.eldetor.wedbox.data.firebase

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore

object FirebaseHelper {
    @JvmField
    val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    var context: Context? = null

    fun getInstance() = this

    fun createUser(uid: String) {
        db.collection("users").document(uid).set(mapOf("uid" to uid))
    }
}
