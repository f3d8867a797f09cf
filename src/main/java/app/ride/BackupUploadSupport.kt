package app.ride

import app.setup.AppGraphAccess
import app.telemetry.TelemetryManager
import android.content.Context
import app.earnings.ShiftStore

// What the backup upload and restore call under names the rest of the tree does not use.

/** [ApiEndpoints.normalizeBaseUrl] of a setting that may be unset; null for none or invalid. */
fun ApiEndpoints.normalize(raw: String?): String? = raw?.let { normalizeBaseUrl(it) }

/**
 * The backend client for a backup upload: [ApiClient] on [baseUrl], retried once on [urlOverride]
 * after a connection failure, calling through [fetcher], its Authorization from [stringProvider].
 */
fun ApiClient(baseUrl: String, urlOverride: String?, fetcher: HttpFetcher, stringProvider: () -> String?): ApiClient =
    ApiClient(baseUrl = baseUrl, fallbackBaseUrl = urlOverride, httpClient = fetcher, clientAuth = stringProvider)

/**
 * The Authorization a backup upload may carry: the app's client credential
 * ([TelemetryManager.fetchBearerToken]) while [isEgressAllowed] (the upload goes to the app's own
 * backend), none otherwise; a failure to get it sends none. [service] is the uploader asking.
 * The first commit's provider class does it ([logging.Logger.dump] gives the credential).
 */
@Suppress("UNCHECKED_CAST")
fun SafeStringProvider(isEgressAllowed: Boolean, service: Any?): () -> String? =
    SafeStringProvider(isEgressAllowed, service as? kotlinx.coroutines.CoroutineScope) as () -> String?

/**
 * The backend origin the driver set ([Thresholds.apiBaseUrl]): the first place a backup upload
 * goes to; "" when none is set.
 */
val Thresholds.vehicleLiveDataEndpoint: String get() = apiBaseUrl

/** The settings as the app runs on them ([SettingsRepository.settings]). */
val SettingsRepository.thresholds get() = settings

/** The earnings ledger the application holds ([AppGraphAccess.shiftStore]). */
fun AppGraphAccess.getAppGraph(context: Context): ShiftStore = shiftStore(context)
