// STANDS IN FOR Firebase Authentication's GetTokenResult (firebase-auth): an ID token.
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?)
