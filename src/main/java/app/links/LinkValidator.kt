package app.links

import com.google.firebase.auth.FirebaseAuth

/** Tells an e-mail sign-in link from any other link. Firebase must be prepared first. */
object LinkValidator {
    fun isValid(link: String): Boolean = FirebaseAuth.getInstance().isSignInWithEmailLink(link)
}
