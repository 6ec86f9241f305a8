// Stand-in for Firebase Analytics: logged events kept in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()
    fun logEvent(name: String, params: Bundle?) {
        // Only records the event in a list in memory, unlike Firebase Analytics, which queues
        // events for upload and has no list of logged events.
        loggedEvents.add(name to params)
    }

    object Param {
        const val ITEM_ID = "item_id"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
