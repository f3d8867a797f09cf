package app.offer

/** What a Tesla sign-in ([TeslaSignIn]) has come to: running, signed in, or failed. */
sealed interface Load

/** The sign-in is in flight. */
object SignInRunning : Load

/** Signed in; [accountName] is the linked account's display name, when the broker gave one. */
data class SignedIn(val accountName: String?) : Load

/** The sign-in failed for its reason; [FailedOutcome.detail] is the broker's or the exception's word, if any. */
typealias SignInFailed = FailedOutcome

/** The sign-in state under the name the warm-up card gives it. */
typealias ConfigMarker = Load

/** The sign-in in flight, as the warm-up card names it. */
typealias ConfigLoaded = SignInRunning

/** Why a sign-in failed, as [FailedOutcome] names it. */
typealias FailureReason = SignInError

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
