package app.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.work.WorkManager
import app.offer.GreetingRequest
import app.ride.RiderGreetingTrigger
import app.ride.Thresholds
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ui.offer.OfferUiSupport

// The setting controls of the greeting and auto-tune cards. Their onChange takes a change of the
// settings ((Thresholds) -> Thresholds), which the screen applies to the stored settings.

private fun apply(onChange: Function1<*, *>, change: (Thresholds) -> Thresholds) {
    (onChange as (Any?) -> Any?).invoke(change)
}

/** A switch or choice: [code] 2 the rider greeting on/off, 3 when to greet (index of the choice). */
class SettingChange(private val code: Int, private val onChange: Function1<*, *>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (code) {
            2 -> apply(onChange) { it.copy(riderGreetingEnabled = value as Boolean) }
            3 -> apply(onChange) { it.copy(riderGreetingTrigger = RiderGreetingTrigger.values()[value as Int]) }
            else -> throw IllegalArgumentException("no setting $code")
        }
    }
}

/** A slider: [code] 4 the auto-tune change threshold, shown in percent and stored as a fraction (ValueForwarder mode 4). */
typealias SettingUpdate = app.ui.ValueForwarder

/**
 * The auto-tune switch ([kind] 5): stores it, and on schedules the periodic run every
 * [Thresholds.autoTuneIntervalDays] days (off cancels it).
 */
class ContextSettingChange(
    private val onChange: Function1<*, *>,
    private val context: Context,
    private val settings: Thresholds,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (kind != 5) throw IllegalArgumentException("no setting $kind")
        apply(onChange) { it.copy(autoTuneEnabled = on) }
        if (on) OfferUiSupport.scheduleAutoTune(context, settings.autoTuneIntervalDays)
        else WorkManager.getInstance(context).cancelUniqueWork("ridesentinel_autotune")
    }
}

/** The first value of a remembered state: [kind] 1 the greeting draft, from the stored text. */
class SettingsValue(private val settings: Thresholds, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> mutableStateOf(settings.riderGreetingText)
        else -> throw IllegalArgumentException("no value $kind")
    }
}

/**
 * A card button: [kind] 25 "Try it now" on the greeting card, one test greeting with the stored
 * text through the connected accessibility service (its outcome shows in
 * [OfferAccessibilityService.greetingResult]).
 */
class Actions(private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 25) throw IllegalArgumentException("no action $kind")
        val service = OfferAccessibilityService.instance ?: return
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            val text = app.ride.SettingsRepository(service).storedSettings.first().riderGreetingText
            service.sendGreeting(text, true, GreetingRequest(0, null, null))
        }
    }
}
