package app.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.components.ToggleRow
import app.components.composeOn
import app.market.Market
import app.market.MarketRegistry
import app.market.TextWalker
import app.ride.ScoreSettings
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.copy
import app.telemetry.DispatchFunction
import com.galletia.ridesentinel.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The small callbacks, models and rows that the settings card sections (CardSectionRenderer) name.

/** The offer-sharing card's state, in the order its labels follow: off, sending, paused offline. */
enum class TransferState { OFF, ON, PAUSED }

/** A setup item's readiness, as the suggestions section hands it to the permission notice. */
typealias PermissionState = app.decline.PermissionState

/** A finished backup: what it was, where it went, the file written and whether it was saved without asking. */
data class BackupResult(val kind: app.ride.BackupKind, val location: String, val file: File?, val autoSaved: Boolean)

/** The field list's actions on one field (0 show/hide, 1 move, 2 show): the field list's own callbacks. */
typealias FieldAction = ValueForwarder2

/** A choice row's callback: [kind] 4 hands the chosen index's option of [options] to [onSelect]. */
class IndexCallback(private val kind: Int, private val onSelect: (Any?) -> Any?, private val options: List<*>) : (Any?) -> Unit {
    override fun invoke(index: Any?) {
        when (kind) {
            4 -> onSelect(options[index as Int])
            else -> throw IllegalArgumentException("IndexCallback kind $kind")
        }
    }
}

/** A switch's callback: [kind] 3 hands [ValueForwarder]'s callback the auto-directions edit (FlagUpdater 28). */
typealias FlagCallback = ValueForwarder

/** A button's callback: [kind] 12 hands [onEdit] the reset of the field list (DispatchFunction 21). */
class ClearCallback(private val kind: Int, private val onEdit: (Any?) -> Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            12 -> onEdit(DispatchFunction(21))
            else -> throw IllegalArgumentException("ClearCallback kind $kind")
        }
    }
}

/** The feedback form's actions: [kind] 1 cancels (the form is closed and emptied). */
class SessionAction(private val viewModel: SessionViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                viewModel.title.value = ""
                viewModel.body.value = ""
                viewModel.visible.value = false
            }
            else -> throw IllegalArgumentException("SessionAction kind $kind")
        }
    }
}

/** Whether the feedback form attaches the diagnostic log. */
val SessionViewModel.debugAttached: MutableState<Boolean> get() = includeLogs

/** The overlay switch: [kind] 1 stores the ALERT overlay's switch in [scope]. */
class OverlayAction(private val scope: CoroutineScope, private val context: Context, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        when (kind) {
            1 -> scope.launch { SettingsRepository(context.applicationContext).collectSettings { it.copy(overlayEnabled = on) } }
            else -> throw IllegalArgumentException("OverlayAction kind $kind")
        }
    }
}

/** The overlay switch row. */
object OverlayRows {
    @JvmStatic
    fun overlaySwitch(enabled: Boolean, onChange: (Any?) -> Any?, composer: Composer, changed: Int) = composeOn(composer) {
        ToggleRow(stringResource(R.string.refresh_alert), null, enabled, { on -> onChange(on) })
    }
}

/** The buttons' texts of the backup cards. */
object CardContents {
    @JvmField val resultPrimaryLabel = ButtonLabel(R.string.backup_close_action)
    @JvmField val resultShareLabel = ButtonLabel(R.string.action_share)
    @JvmField val entryPrimaryLabel = ButtonLabel(R.string.backup_restore_action)
    @JvmField val entrySecondaryLabel = ButtonLabel(R.string.backup_cancel_action)
}

/** Icon-button contents of the card sections. */
object IconContents {
    /** The field list's reset. */
    @JvmField val clearIcon = ButtonLabel(R.string.fields_reset)
}

/** Number formats of the card sections. */
object ScreenKeys {
    /** [value] as a whole number in [market]'s format (R8's default-argument form: null is the current market). */
    @JvmStatic
    fun format(value: Double, market: Market?, mask: Int): String = TextWalker.formatNumber(value, market ?: MarketRegistry.currentMarket, 0)
}

/** The true-cost sliders' value formats. */
object RateFormat : (Any?) -> Any? { override fun invoke(value: Any?): Any? = TextWalker.formatFare(value as Double) + "/h" }
object MarginFormat : (Any?) -> Any? { override fun invoke(value: Any?): Any? = "%.0f%%".format(Locale.getDefault(), (value as Double) * 100) }
object DeductionFormat : (Any?) -> Any? { override fun invoke(value: Any?): Any? = "%.0f%%".format(Locale.getDefault(), (value as Double) * 100) }
object CostFormat : (Any?) -> Any? { override fun invoke(value: Any?): Any? = TextWalker.formatFare(value as Double, decimals = 0) }
object HoursFormat : (Any?) -> Any? { override fun invoke(value: Any?): Any? = "%.0f h".format(Locale.getDefault(), value as Double) }

/**
 * One true-cost control ([code] 0 the fixed-cost switch, 1 rate, 2 margin, 3 deduction, 4 monthly
 * cost, 5 monthly hours): the new ScoreSettings is shown at once through [state] and stored through
 * [repository] in [scope].
 */
fun ThresholdUpdate(state: MutableState<*>, scope: CoroutineScope, repository: SettingsRepository, code: Int): (Any?) -> Unit =
    ScoreSettingUpdate(state, scope, repository, code)

internal class ScoreSettingUpdate(
    private val state: MutableState<*>,
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val code: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val current = state.value as ScoreSettings
        val next = when (code) {
            0 -> current.copy(includeFixedCost = value as Boolean)
            1 -> current.copy(targetHourlyRate = value as Double)
            2 -> current.copy(minMargin = value as Double)
            3 -> current.copy(maxDeduction = value as Double)
            4 -> current.copy(monthlyCost = value as Double)
            else -> current.copy(monthlyHours = value as Double)
        }
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = next
        scope.launch { repository.collectSettings { it.copy(score = next) } }
    }
}
