package app.offer

/** What a Tesla sign-in ([TeslaSignIn]) has come to: running, signed in, or failed. */
sealed interface Load

/** The sign-in is in flight. */
object SignInRunning : Load

/** Signed in; [accountName] is the linked account's display name, when the broker gave one. */
data class SignedIn(val accountName: String?) : Load

/** The sign-in failed for [error]; [detail] is the broker's or the exception's word, if any. */
data class SignInFailed(val error: SignInError, val detail: String?) : Load

/** Why a sign-in failed. */
enum class SignInError {
    /** The driver (or Tesla) declined the sign-in. */
    DENIED,
    /** The handoff code or the saved verifier is gone or too old. */
    EXPIRED,
    /** The licence does not allow the connected car. */
    LICENCE_REFUSED,
    /** No licence key was sent. */
    LICENCE_MISSING,
    /** This install is not one of the licence's devices. */
    INSTALL_NOT_ON_LICENCE,
    OTHER,
}
