/*
 * Holds one shared database reference to the weddings path, created on first access.
 */
package com.eldetor.wedbox.data.remote.firebase

import com.google.firebase.database.FirebaseDatabase

object FirebaseReferences {
    val weddingsReference = FirebaseDatabase.getInstance().getReference("weddings")
}
