// STANDS IN FOR Firebase Authentication's FirebaseUser (firebase-auth): the signed-in user the
// app reads. Its ID token is an opaque string fixed per user, handed to the app's backend.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String, val email: String?) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("standin-id-token." + uid))

    /** Deletes the user from the project and signs it out. */
    fun delete(): Task<Void?> {
        auth.removeUser(this)
        return Tasks.forResult(null)
    }
}
