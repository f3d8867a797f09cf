package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.format.ValueFormatter
import app.market.Market
import app.market.MarketDefaults
import app.market.TextWalker
import app.model.SettingsViewModel
import app.ride.HealthComponent
import app.ride.HealthMonitor
import app.ride.Thresholds
import app.components.call
import com.galletia.ridesentinel.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The settings cards' names for the fields of Thresholds.

/** The operating market ([Thresholds.region]). */
fun Thresholds.market(): Market = region()

/** The market's default rates, which the market card's slider bounds follow. */
val Market.rates: MarketDefaults get() = defaults

/** The market's hourly rate. */
val MarketDefaults.hourly: Double get() = minPerHour

/** The market's per-km rate. */
val MarketDefaults.perKm: Double get() = minPerKm

/** The ALERT overlay switch. */
val Thresholds.alertEnabled: Boolean get() = popupAlerts

/** The rider-rating gate switch. */
val Thresholds.minRatingEnabled: Boolean get() = useRatingGate

/** The lowest rider rating the gate lets through. */
val Thresholds.minRating: Double get() = minRiderRating

/** Decline every offer that misses a minimum (strict reject). */
val Thresholds.filterEnabled: Boolean get() = strictReject

/** The pickup limit for Match offers, the second pickup slider (1..10). */
val Thresholds.pickupFactor: Double get() = maxPickupKmMatch

/** The speed margin the speed-warning rows are drawn with (km/h). */
val Thresholds.categoryOption: Int get() = speedMarginKmh

/**
 * A control of the offer-sliders card: [code] 1 minimum fare, 2 per hour, 3 per km, 4 pickup
 * distance, 5 Match pickup distance, 6 rating gate, 7 minimum rating, 8 strict reject: the
 * first commit's settings edit group ([SettingsUpdater2]) under the name this card gives it.
 */
@Suppress("UNCHECKED_CAST")
fun SettingChange(settings: Thresholds, onChange: Function1<*, *>, editState: MutableState<Any?>, code: Int): (Any?) -> Unit =
    SettingsUpdater2(settings, onChange as (Any?) -> Unit, editState as MutableState<String>, code)

/**
 * One edit of the settings cards ([SettingsUpdater2]): [edit] applied to [fieldStore]; the new
 * settings are shown at once through [editState] and handed to [callback] to be saved.
 */
@Suppress("UNCHECKED_CAST")
fun SettingsUpdater(fieldStore: Thresholds, callback: (Any?) -> Unit, editState: MutableState<*>, edit: Function1<*, *>) {
    val next = (edit as (Any?) -> Any?).invoke(fieldStore)
    (editState as MutableState<Any?>).value = next
    callback(next)
}

/** A switch of the settings edit group: [code] 20 strict reject, 21 the rider-rating gate. */
class FlagEdit(private val code: Int, private val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(settings: Any?): Any? = when (code) {
        20 -> (settings as Thresholds).copy(strictReject = flag)
        21 -> (settings as Thresholds).copy(useRatingGate = flag)
        else -> throw IllegalArgumentException("no setting $code")
    }
}

/** A score weight of the settings edit group: [code] 0 the pickup weight, 1 the demand weight. */
class NumberFieldEdit(private val code: Int, private val value: Double) : (Any?) -> Any? {
    override fun invoke(settings: Any?): Any? = when (code) {
        0 -> (settings as Thresholds).copy(wPickup = value)
        1 -> (settings as Thresholds).copy(wZone = value)
        else -> throw IllegalArgumentException("no setting $code")
    }
}

/** The greeting text as it is stored (trimmed, spaces collapsed, capped), for [DelayedPageCheck]. */
object TextNormalizer {
    @JvmStatic
    fun normalize(text: String): String = app.ride.DataStoreProvider.normalize(Thresholds(riderGreetingText = text)).riderGreetingText
}

/**
 * A control that writes one field through [viewModel] in [scope]: [code] 3 the alert switch,
 * 9 the hourly minimum, 10 the per-km minimum, 11 the pickup distance.
 */
class SettingUpdate(
    private val scope: CoroutineScope,
    private val viewModel: SettingsViewModel,
    private val code: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        scope.launch {
            viewModel.update { s ->
                when (code) {
                    3 -> s.copy(popupAlerts = value as Boolean)
                    9 -> s.copy(minPerHour = value as Double)
                    10 -> s.copy(minPerKm = value as Double)
                    11 -> s.copy(maxPickupKm = value as Double)
                    else -> throw IllegalArgumentException("no setting $code")
                }
            }
        }
    }
}

/** How often the live figures are read again. */
enum class RefreshInterval(val seconds: Int) { FAST(15), NORMAL(30), SLOW(60) }

/** The market card's hourly bound, as a rate. */
object HourlyBoundLabel : (Double) -> String by ValueFormatter(3)

/** The market card's per-km bound, as a rate per distance. */
object PerKmBoundLabel : (Double) -> String by ValueFormatter(4)

/** The market card's pickup bound, as a distance. */
object PickupBoundLabel : (Double) -> String by ValueFormatter(5)

/** The minimum fare slider's value. */
object MinFareLabel : (Double) -> String by ValueFormatter(6)

/** The per-hour slider's value. */
object MinPerHourLabel : (Double) -> String by ValueFormatter(3)

/** The per-km slider's value. */
object MinPerKmLabel : (Double) -> String by ValueFormatter(4)

/** The pickup distance slider's value. */
object MaxPickupLabel : (Double) -> String by ValueFormatter(5)

/** The Match pickup distance slider's value. */
object PickupFactorLabel : (Double) -> String by ValueFormatter(5)

/** The minimum rating slider's value, two decimals ("4.50"). */
object MinRatingLabel : (Double) -> String {
    override fun invoke(value: Double): String = TextWalker.formatNumber(value, app.market.MarketRegistry.currentMarket, 2)
}

/** An export the stats card names: the [file] written, and whether to show the success note. */
data class ExportState(val file: File, val showNotice: Boolean)

/**
 * The diagnostics card's Run action ([kind] 2): while [busyState] is set, reads the state each
 * part of the app last reported (HealthMonitor) and puts one line a part into [resultState].
 */
class TaskAction(
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any?>,
    private val context: Context,
    private val resultState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 2) throw IllegalArgumentException("no task $kind")
        if (busyState.value == true) return
        busyState.value = true
        scope.launch {
            val lines = withContext(Dispatchers.IO) {
                HealthComponent.entries.mapNotNull { c ->
                    HealthMonitor.read(context, c)?.let { h ->
                        context.getString(R.string.rules_diagnostics_line, c.key,
                            context.getString(if (h.healthy) R.string.rules_healthy else R.string.rules_degraded), h.detail)
                    }
                }
            }
            resultState.value = if (lines.isEmpty()) context.getString(R.string.rules_diagnostics_none) else lines.joinToString("\n")
            busyState.value = false
        }
    }
}

/** The theme's fixed colours as lowered code reads them: packed (Color.value). */
object LoweredColors {
    /** app.theme.AppColors.warning. */
    val warning: Long = app.theme.AppColors.warning.value.toLong()
}

/** The stranding editor's zone labels ([SettingsUpdater2] code 22) as [RequestFactory] kind 0 stores them. */
@Suppress("UNCHECKED_CAST")
internal fun RequestFactory(labels: Map<*, *>, kind: Int): RequestFactory = RequestFactory(labels as Map<String, String>, kind)
