// STANDS IN FOR Firebase Authentication's AuthResult (firebase-auth): the outcome of a sign-in.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
