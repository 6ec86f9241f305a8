/*
 * Global mutable holder for the signed-in user, the current wedding and an insertion-ordered
 * schedule map; all start as empty placeholders until screens replace them.
 */
package com.eldetor.wedbox.services

import com.eldetor.wedbox.domain.model.wedding.Wedding

object ScheduleStore {
    var currentUser = User()
    var currentWedding = Wedding()
    val timeSchedule = LinkedHashMap<String, Schedule>()
}

class User(val uid: String = "", val metadata: UserMetadata = UserMetadata())

class UserMetadata(val firstName: String? = null)

class Schedule(val icon: Int, val timestamp: Long, val title: String)
