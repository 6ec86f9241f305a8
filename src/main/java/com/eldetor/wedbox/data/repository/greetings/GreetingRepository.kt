/*
 * Writes a greeting at weddings/<weddingUid>/greetings/<giftId>, so a later greeting for the same
 * gift overwrites the earlier one.
 */
package com.eldetor.wedbox.data.repository.greetings

import com.eldetor.wedbox.data.remote.firebase.FirebaseReferences
import com.eldetor.wedbox.domain.model.Greeting
import io.reactivex.Completable

class GreetingRepository {
    /**
     * The write runs only on subscribe, and the Completable completes as soon as setValue is
     * called.
     */
    fun sendNewGiftGreeting(greeting: Greeting, weddingUid: String): Completable = Completable.fromAction {
        FirebaseReferences.weddingsReference
            .child(weddingUid)
            .child("greetings")
            .child(greeting.giftId.toString())
            .setValue(greeting)
    }
}
