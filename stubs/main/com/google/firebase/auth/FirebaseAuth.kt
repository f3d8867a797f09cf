// STANDS IN FOR Firebase Authentication (firebase-auth), which can't be had here: the e-mail
// link sign-in members the app calls. No e-mail is sent and no Google server is contacted:
// sendSignInLinkToEmail issues a one-time code and keeps the link it would have mailed in
// [sentLinks] (the inbox a test reads); signInWithEmailLink signs in only with a link issued
// that way for that address. Nobody is signed in unless a test's own call does it.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAuth private constructor(val app: FirebaseApp) {
    /** Links "mailed" so far, oldest first: e-mail address to link. */
    val sentLinks: MutableList<Pair<String, String>> = mutableListOf()
    private val issuedCodes = mutableMapOf<String, String>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Whether [link] has the shape of an e-mail sign-in link (mode=signIn with a code), also
     *  when it is wrapped in a "link" parameter. */
    fun isSignInWithEmailLink(link: String): Boolean = actionCode(link) != null

    @Synchronized
    fun sendSignInLinkToEmail(email: String, settings: ActionCodeSettings): Task<Void?> {
        if (email.isBlank() || !email.contains('@')) return Tasks.forException(FirebaseException("The email address is badly formatted."))
        val code = UUID.randomUUID().toString().replace("-", "")
        issuedCodes[code] = email.trim().lowercase()
        val link = Uri.parse(settings.url).buildUpon()
            .appendQueryParameter("apiKey", app.options.apiKey)
            .appendQueryParameter("mode", "signIn")
            .appendQueryParameter("oobCode", code)
            .build().toString()
        sentLinks.add(email to link)
        return Tasks.forResult(null)
    }

    @Synchronized
    fun signInWithEmailLink(email: String, link: String): Task<AuthResult> {
        val code = actionCode(link)
        val address = email.trim().lowercase()
        // Each code signs in once, and only for the address it was sent to.
        if (code == null || issuedCodes[code] != address) {
            return Tasks.forException(FirebaseException("The action code is invalid. This can happen if the code is malformed, expired, or has already been used."))
        }
        issuedCodes.remove(code)
        val user = FirebaseUser(this, "uid_" + UUID.nameUUIDFromBytes(address.toByteArray()).toString().replace("-", "").take(20), address)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    internal fun removeUser(user: FirebaseUser) {
        if (currentUser?.uid == user.uid) currentUser = null
    }

    private fun actionCode(link: String): String? {
        val uri = runCatching { Uri.parse(link.trim()) }.getOrNull() ?: return null
        if (uri.scheme != "https" || uri.isOpaque) return null
        val nested = uri.getQueryParameter("link")
        if (nested != null) return actionCode(nested)
        if (uri.getQueryParameter("mode") != "signIn") return null
        return uri.getQueryParameter("oobCode")?.takeIf { it.isNotBlank() }
    }

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebaseAuth>()

        @JvmStatic
        @Synchronized
        fun getInstance(app: FirebaseApp): FirebaseAuth = instances.getOrPut(app) { FirebaseAuth(app) }

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())
    }
}
