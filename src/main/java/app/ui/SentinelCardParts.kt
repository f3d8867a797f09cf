package app.ui

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import app.components.ToggleRow
import app.components.call
import app.components.composeOn
import app.data.AutoTuneRepository
import app.data.SettingsSanitizer
import app.ride.Feature
import app.ride.FeatureAccess
import app.ride.RiderGreetingTrigger
import app.ride.SettingsRepository
import app.ride.Thresholds
import com.galletia.ridesentinel.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The SentinelCardContent cards' names for the fields of Thresholds and for the licence.

/** The rider greeting switch. */
val Thresholds.greetingEnabled: Boolean get() = riderGreetingEnabled

/** When the greeting is sent. */
val Thresholds.greetingMode: RiderGreetingTrigger get() = riderGreetingTrigger

/** The greeting message. */
val Thresholds.greetingText: String get() = riderGreetingText

/** The auto-tune switch. */
val Thresholds.autoTune: Boolean get() = autoTuneEnabled

/** Days between auto-tune runs (also the days of history each run reads), as the slider shows them. */
val Thresholds.autoTuneDays: Double get() = autoTuneIntervalDays.toDouble()

/** The most a run may move a minimum, as a fraction (0.15 = 15 %). */
val Thresholds.autoTuneThreshold: Double get() = autoTuneMaxDeltaPct

/** When auto-tune last ran (epoch ms; 0 = never). */
val Thresholds.lastAutoTuneAt: Long get() = lastAutoTuneMs

/** The demand card's switch: sharing offers anonymously, which the busy-area data is built from. */
val Thresholds.demandAlerts: Boolean get() = shareDemand

/** When a logged greeting was sent. */
internal val app.ride.GreetingRun.sentAt: Long get() = atMs

/** A logged greeting's outcome. */
internal val app.ride.GreetingRun.message: String get() = outcome

/** Whether the licence allows [feature]. */
fun FeatureAccess.allows(feature: Feature): Boolean = isEnabled(feature)

/** Why city data is not shown: each status but LOADING has its own text. */
enum class DataStatus(val message: Int?) {
    LOADING(null),
    UNAVAILABLE(R.string.city_data_unavailable),
    NO_DATA(R.string.city_data_none),
    FAILED(R.string.city_data_failed),
}

/** A value being loaded: loading, failed, or there. */
sealed class Load<out T> {
    object Loading : Load<Nothing>()
    data class Error(val cause: Throwable?) : Load<Nothing>()
    data class Ready<T>(val value: T) : Load<T>()
}

/** The cards' small helpers. */
object UiHelpers {
    /** The text for [status], or null for the loading text. */
    @JvmStatic
    fun statusMessage(status: DataStatus): Int? = status.message

    /** Text from the server or the user, wrapped for the layout direction. */
    @JvmStatic
    fun display(text: String): String = displayText(text)

    /** An area's name as listed. */
    @JvmStatic
    fun areaName(name: String): String = displayText(name)

    /** A secondary line's style. */
    @JvmStatic
    fun muted(style: TextStyle): TextStyle = style.copy(fontStyle = FontStyle.Italic)

    /** The demand card's switch. */
    @JvmStatic
    fun demandSwitch(on: Boolean, onToggle: Function1<*, *>, composer: Composer, changed: Int) = composeOn(composer) {
        ToggleRow(stringResource(R.string.demand_share_toggle), stringResource(R.string.demand_share_toggle_desc), on, { call(onToggle, it) })
    }
}

/** The auto-tune card's button. */
object ButtonSlots {
    @JvmField val runNow: Function3<*, *, *, *> = ButtonLabel(R.string.autotune_run_now)
}

/** The greeting field's label and placeholder (composer, changed). */
object GreetingFieldSlots {
    @JvmField val label: Function2<*, *, *> = FieldText(R.string.greeting_field_label)
    @JvmField val placeholder: Function2<*, *, *> = FieldText(R.string.greeting_field_placeholder)

    private class FieldText(private val resId: Int) : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            composeOn(composer as Composer) { Text(stringResource(resId)) }
            return Unit
        }
    }
}

/** Auto-tune's days slider label: "7 days". */
object DayCountLabel : (Double) -> String {
    override fun invoke(value: Double): String = "${value.toInt()} d"
}

/** Auto-tune's threshold slider label: "15%". */
object PercentLabel : (Double) -> String {
    override fun invoke(value: Double): String = "${value.toInt()}%"
}

/** Puts the stored greeting back into the draft when it changed outside the field. */
fun GreetingDraftSync(settings: Thresholds, draft: MutableState<Any?>, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    syncSettingsText(settings, draft as MutableState<String>)
}

/**
 * Saves the draft through [onChange] once typing has paused: the first commit's greeting check
 * ([DelayedPageCheck]) under the name the greeting card gives it.
 */
@Suppress("UNCHECKED_CAST")
fun GreetingDraftSave(settings: Thresholds, onChange: Function1<*, *>, draft: MutableState<Any?>, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    DelayedPageCheck(settings, onChange as (Any?) -> Unit, draft as MutableState<String>)

/** Finds out whether auto-tune has enough recorded offers to run ([available]). */
fun AutoTuneCheck(repository: AutoTuneRepository, available: MutableState<Any?>, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    available.value = repository.canRun()
}

/** The demand card's switch ([kind] 2): on opens the consent sheet, off stops sharing ([SettingsWriter]: the opt-out). */
class ScopedToggle(private val scope: CoroutineScope, private val context: Context, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (kind != 2) throw IllegalArgumentException("no setting $kind")
        // Turning sharing on asks consent first (the sheet stores it); turning it off stores at once.
        if (on) StateFlags.sharingRequested.value = true else scope.launch { SettingsWriter(context, on).run() }
    }
}
