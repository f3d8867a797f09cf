/*
 * Starts a PKCE authorization flow. It creates a verifier and its challenge, runs the auth URL
 * request on the IO dispatcher, stores the verifier with a timestamp in the DataStore, and then
 * opens the returned URL. Progress and failures are reported to screenState as string messages.
 * The busy flag is raised for the whole run and lowered in finally.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import androidx.datastore.preferences.core.edit
import app.telemetry.TelemetryManager
import app.ride.BrokerSessionStore
import app.ride.LicenseState
import app.ride.PkceVerifierWrite
import app.ride.dataStore
import app.offer.SmartcarAuthUrlRequest
import app.offer.TeslaPkce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal class SpeedAlertSync(
    private val context: Context,
    private val session: BrokerSessionStore,
    private val busy: MutableState<Boolean>,
    private val licenseState: MutableState<LicenseState>,
    private val screenState: MutableState<String?>,
    private val uriHandler: UriHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stateMessage = screenState
        val appContext = context
        busy.setBusy(true)
        try {
            // Only the challenge goes into the request, and the verifier is held back for the
            // stored write below.
            val verifier = TeslaPkce.create()
            // The request carries the license key, the install id, the challenge and the default
            // locale's country code.
            val payload = withContext(
                Dispatchers.IO,
                SmartcarAuthUrlRequest(
                    licenseKey = licenseState.value.key,
                    deviceId = TelemetryManager.getOrCreateInstallId(appContext.applicationContext),
                    codeChallenge = verifier.challenge,
                    country = Locale.getDefault().country,
                ),
            )
            // A null URL means the request gave no link, so its error is turned into a message
            // instead.
            val authUrl = payload.authorizeUrl
            if (authUrl != null) {
                val codeVerifier = verifier.verifier
                val savedAt = System.currentTimeMillis()
                // A PKCE code verifier must be 43 to 128 characters long.
                require(codeVerifier.length in 43..128)
                // The verifier and savedAt are written before the URI is opened, so they stay
                // stored even if opening fails.
                session.context.dataStore.edit(PkceVerifierWrite(codeVerifier, savedAt))
                stateMessage.value = appContext.getString(2131756476)
                // A failure to open the URI is caught and shown as a message rather than thrown.
                runCatching { uriHandler.openUri(authUrl) }
                    .onFailure { stateMessage.value = appContext.getString(2131756472) }
            } else {
                stateMessage.value = appContext.errorMessage(payload.error)
            }
        } finally {
            // This runs even when require or the DataStore write throws, so busy is reset on
            // exceptions too.
            busy.setBusy(false)
        }
    }
}
