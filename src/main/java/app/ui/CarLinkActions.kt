package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.decline.CarRunOutcome
import app.decline.ClimateSettings
import app.decline.ComfortSetting
import app.decline.DefogOutcome
import app.decline.WarmCarRun
import app.decline.WarmRunResult
import app.offer.ClimateStartJob
import app.offer.ConfigEmpty
import app.offer.ConfigMarker
import app.offer.FailedOutcome
import app.offer.SignInError
import app.offer.SignInRunning
import app.offer.SignedIn
import app.offer.TeslaPkce
import app.ride.BrokerSessionStore
import app.ride.ProtectTeslaStateCoroutine
import app.ride.VehicleConfig
import app.ride.dataStore
import app.telemetry.TelemetryManager
import com.galletia.ridesentinel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the Tesla sign-in ("Connect your car"): keeps a fresh PKCE verifier, encrypted
 * ([ProtectTeslaStateCoroutine]), and opens the broker's sign-in page with its challenge; the
 * broker sends the browser back to `ridesentinel://tesla/callback?handoff=…`, which
 * [app.offer.TeslaSignIn] completes with the verifier. [message] says what happened.
 */
suspend fun syncInBackground(
    vehicle: VehicleConfig,
    context: Context,
    store: BrokerSessionStore,
    uriHandler: UriHandler,
    message: MutableState<Any?>,
) {
    val pkce = TeslaPkce.create()
    @Suppress("UNCHECKED_CAST")
    store.context.dataStore.edit(ProtectTeslaStateCoroutine(pkce.verifier, System.currentTimeMillis(), null) as suspend (MutablePreferences) -> Unit)
    message.value = context.getString(2131756476)
    runCatching { uriHandler.openUri(TeslaPkce.signInUrl(vehicle, pkce.challenge, TelemetryManager.getOrCreateInstallId(context))) }
        .onFailure { message.value = context.getString(2131756472) }
}

/** "Try it now": starts the climate on the linked car with the warm-up settings and tells how it went. */
internal suspend fun tryClimateNow(vehicle: VehicleConfig, climate: ClimateSettings): WarmRunResult {
    val s = climate.normalized()
    val comfort = ComfortSetting(if (s.seatHeat) s.seatLevel else 0, s.wheelHeat)
    val failure = withContext(Dispatchers.IO) { ClimateStartJob(vehicle, s.alwaysDefog, s.stopAfterMin, comfort, false).run() }
    val outcome = when (failure) {
        null, DefogOutcome.STARTED -> CarRunOutcome.ACTED
        DefogOutcome.NO_CAR -> CarRunOutcome.NOT_AVAILABLE
        DefogOutcome.NO_LICENCE -> CarRunOutcome.NO_PERMISSION
        DefogOutcome.SESSION_EXPIRED -> CarRunOutcome.SESSION_EXPIRED
        DefogOutcome.NO_VIRTUAL_KEY -> CarRunOutcome.NO_VIRTUAL_KEY
        DefogOutcome.CAR_OFFLINE -> CarRunOutcome.OFFLINE
        DefogOutcome.FAILED -> CarRunOutcome.FAILED
    }
    val started = outcome == CarRunOutcome.ACTED
    return WarmRunResult(
        WarmCarRun(
            atMs = System.currentTimeMillis(), test = true, outcome = outcome, climateStarted = started,
            fanPrecondNeeded = started && s.alwaysDefog, seatOn = started && comfort.seatCool > 0, wheelOn = started && comfort.wheel,
        ),
    )
}

/** A sign-in state ([app.offer.TeslaSignIn.resultFlow]) in words. */
fun AppHelpers.describeAuthError(context: Context, state: ConfigMarker): String = when (state) {
    ConfigEmpty -> context.getString(2131755108)
    SignInRunning -> context.getString(R.string.tesla_signing_in)
    is SignedIn -> context.getString(R.string.tesla_signed_in, state.accountName ?: "Tesla")
    is FailedOutcome -> when (state.reason) {
        SignInError.DENIED -> context.getString(R.string.tesla_signin_denied)
        SignInError.EXPIRED -> context.getString(R.string.tesla_signin_expired)
        SignInError.LICENCE_REFUSED, SignInError.LICENCE_MISSING -> context.getString(2131755887)
        SignInError.INSTALL_NOT_ON_LICENCE -> context.getString(R.string.tesla_signin_install)
        SignInError.OTHER -> context.getString(R.string.tesla_signin_failed)
    }
}

/** Marks a running action busy or done ([SettingsUi.setBusy]). */
fun MutableState<Boolean>.setBusy(busy: Boolean) = SettingsUi.setBusy(this, busy)

/** A broker's error code in words; a code without its own words is shown as it came. */
fun Context.errorMessage(code: String?): String = when (code) {
    null, "", "network" -> getString(2131756467)
    "license_required", "license_inactive", "unknown_license", "connected_car_disabled" -> getString(2131755887)
    "session_expired", "expired_or_invalid_handoff", "invalid_grant" -> getString(2131756846)
    else -> code
}
