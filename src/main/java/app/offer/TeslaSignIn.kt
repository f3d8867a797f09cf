/*
 * Runs one Tesla sign-in and publishes its state on a StateFlow: null at rest, SignInRunning
 * during the attempt, then the SignedIn or SignInFailed result. runSignIn checks the callback
 * error, gets a session token, gathers the broker URL, licence key and install id, completes the
 * handoff on the IO dispatcher, and maps refusal codes to SignInError kinds.
 */
package app.offer

import app.telemetry.ErrorReporter
import app.telemetry.TelemetryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * One Tesla sign-in, exposed as a StateFlow.
 */
object TeslaSignIn {

    /** Null at rest, [SignInRunning] mid-flight, else the last outcome. */

    private val result = MutableStateFlow<Load?>(null)
    val resultFlow = result.asStateFlow()

    /**
     * Runs a Tesla sign-in, publishing progress and the outcome on [resultFlow].
     * A failure comes back as a [SignInFailed].
     */
    suspend fun signIn(z: TeslaOAuthCallback, l: TeslaSession): Load {
        synchronized(this) { cachedExpiry = null }
        val outcome = try {
            result.value = SignInRunning
            runSignIn(z, l)
        } catch (e: CancellationException) {
            // A cancelled flow resets the state instead of publishing a failure.
            result.value = null
            // Rethrowing lets cancellation reach the caller's scope.
            throw e
        } catch (e: Exception) {
            // Any other exception is reported by class name only and becomes an OTHER failure.
            ErrorReporter.reportWarning(
                mapOf("where" to "TeslaSignIn"),
                "Tesla sign-in failed: ${e.javaClass.simpleName}",
            )
            SignInFailed(SignInError.OTHER, e.javaClass.simpleName)
        }
        result.value = outcome
        return outcome
    }

    suspend fun runSignIn(z: TeslaOAuthCallback, l: TeslaSession): Load {
        if (!z.error.isNullOrBlank()) {
            l.api.sessionToken(600_000L)
            // DENIED keeps the callback's error text unless it is the generic unknown_error.
            return SignInFailed(SignInError.DENIED, z.error.takeUnless { it == "unknown_error" })
        }

        val session = l.api.sessionToken(600_000L)
        // A null or blank session token ends the attempt as EXPIRED before any broker call.
        if (session.isNullOrBlank()) return SignInFailed(SignInError.EXPIRED, null)

        val accessToken = l.fetchAccessToken()
        val sign = z.handoff
        val handoffKey = l.fetchHandoffKey()
        val installId = TelemetryManager.getOrCreateInstallId(l.appContext)

        val result = withContext(Dispatchers.IO) {
            TeslaClient.completeTeslaHandoffAuth(accessToken, sign, session, handoffKey, installId)
        }
        if (result.sessionToken == null) {
            // unknown_license, connected_car_disabled and license_inactive all become
            // LICENCE_REFUSED, and any unlisted code, null included, becomes OTHER.
            val type = when (result.errorCode) {
                "unknown_license" -> SignInError.LICENCE_REFUSED
                "connected_car_disabled" -> SignInError.LICENCE_REFUSED
                "license_required" -> SignInError.LICENCE_MISSING
                "license_inactive" -> SignInError.LICENCE_REFUSED
                "install_not_bound" -> SignInError.INSTALL_NOT_ON_LICENCE
                "expired_or_invalid_handoff" -> SignInError.EXPIRED
                else -> SignInError.OTHER
            }
            return SignInFailed(type, result.error)
        }

        // The result is stored with the broker URL, and SignedIn carries the account's display
        // name, which may be null.
        return SignedIn(l.checkLicence(accessToken, result))
    }

    /** Cleared at the start of each sign-in. */
    var cachedExpiry: Long? = null

}
