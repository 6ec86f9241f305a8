// Stand-in for Firebase Authentication: email accounts in memory; the first sign-in makes the account.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private val accounts = HashMap<String, Pair<String, FirebaseUser>>()
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        // Signing in with an unknown email creates the account with that password, unlike
        // Firebase, which fails when the user does not exist.
        val (secret, user) = accounts.getOrPut(email) { password to FirebaseUser(UUID.randomUUID().toString()) }
        if (secret != password) return Tasks.forException(Exception("The password is invalid"))
        currentUser = user
        // Returns a task that is already complete, so its listeners run with no network call,
        // while the real task completes later.
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser)
