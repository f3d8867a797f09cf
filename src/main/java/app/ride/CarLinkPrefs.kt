package app.ride

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.decline.CarDataPatterns
import kotlinx.coroutines.coroutineScope

/** The vehicle DataStore, where the car links keep their sessions and sign-in verifiers. */
val Context.dataStore: DataStore<Preferences> get() = vehicleDataStore()

/**
 * Keeps the Smartcar sign-in's PKCE [verifier], encrypted, with the time it was saved, until the
 * callback trades it in ([readSmartcarVerifier]).
 */
class PkceVerifierWrite(private val verifier: String, private val savedAtMs: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SettingsStore.smartcarOauthVerifier] = SettingsStore.encrypt(verifier) ?: error("Unable to protect Smartcar verifier")
        prefs[SettingsStore.smartcarOauthStarted] = savedAtMs
    }
}

/** The Smartcar verifier saved within the last [timeoutMs], read once: both keys go in the same edit. */
suspend fun readSmartcarVerifier(context: Context, timeoutMs: Long): String? {
    var verifier: String? = null
    context.dataStore.edit { prefs ->
        val age = System.currentTimeMillis() - (prefs[SettingsStore.smartcarOauthStarted] ?: 0L)
        if (age in 0L..timeoutMs) {
            verifier = prefs[SettingsStore.smartcarOauthVerifier]?.let(SettingsStore::decrypt)?.takeIf { it.isNotBlank() }
        }
        prefs.remove(SettingsStore.smartcarOauthVerifier)
        prefs.remove(SettingsStore.smartcarOauthStarted)
    }
    return verifier
}

/** [CarPullStatus.lastAttemptAtMs], as the pull store reads it. */
val CarPullStatus.attemptAtMs: Long get() = lastAttemptAtMs


/** Runs [SaveCarPullStatusCoroutine] for one save. */
suspend fun SaveCarPullStatusCoroutine(context: Context, attemptAtMs: Long, outcome: CarDataPatterns?) {
    @Suppress("UNCHECKED_CAST")
    val save = SaveCarPullStatusCoroutine(context, attemptAtMs, outcome, null) as suspend (kotlinx.coroutines.CoroutineScope) -> Any?
    coroutineScope { save(this) }
}

/** The Tesla link a broker link check ([app.service.BrokerLinkCheck]) asks about: the stored vehicle settings. */
typealias BrokerLink = VehicleConfig
