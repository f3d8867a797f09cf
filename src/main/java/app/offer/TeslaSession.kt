package app.offer

import android.content.Context
import app.ride.ApiEndpoints
import app.ride.BrokerSessionStore
import app.ride.LicenseChecker
import app.ride.LicenseLogic
import kotlinx.coroutines.flow.first

class TeslaSession(context: Context) {
    val appContext: Context = context.applicationContext
    val api = BrokerSessionStore(appContext)

    /** The stored broker base URL, or the default one when it is blank. */
    suspend fun fetchAccessToken(): String {
        // Falls back to the default URL when the stored value is blank, not only when it is empty.
        val s = app.ride.VehicleConfigStore(appContext).config.first()
        return s.teslaBrokerBaseUrl.ifBlank { ApiEndpoints.apiBaseUrl }
    }

    /** The stored licence key, normalized, or null when it is blank. */
    suspend fun fetchHandoffKey(): String? =
        LicenseChecker(appContext).licenseApi.first().key.takeIf { it.isNotBlank() }?.let(LicenseLogic::normalizeKey)

    /**
     * Stores the sign-in result and returns the linked account's display name, or null
     * when no account came out of the update.
     */
    suspend fun checkLicence(baseUrl: String, result: AuthResult): String? {
        var account: TeslaAccount? = null
        // The account is captured from inside the change and stays null if applyAuthed returns
        // none.
        api.applyChange { session ->
            account = session.applyAuthed(result, baseUrl)
            // The lambda hands back the updated settings (the same object when no account came out).
            account?.config ?: session
        }
        return account?.displayName
    }
}
