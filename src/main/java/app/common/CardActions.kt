package app.common

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.AutoTuneRepository
import app.ride.Thresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.offer.OfferUiSupport

/**
 * A settings control that also needs the context: [kind] 13 the auto-tune history slider (days),
 * which stores the new interval through [onChange] (it takes a change of the settings) and
 * schedules the periodic run again with it.
 */
class ContextCall(private val kind: Int, private val onChange: Function1<*, *>, private val context: Context) : (Double) -> Unit {
    override fun invoke(value: Double) {
        when (kind) {
            13 -> {
                val days = value.toInt()
                (onChange as (Any?) -> Any?).invoke({ s: Thresholds -> s.copy(autoTuneIntervalDays = days) })
                OfferUiSupport.scheduleAutoTune(context, days)
            }
            else -> throw IllegalArgumentException("no action $kind")
        }
    }
}

/**
 * A button that runs work in [scope]: [kind] 10 the auto-tune "Run now", which starts one run and
 * then asks again whether a run has enough to work on ([available] is off meanwhile).
 */
class ScopeLaunch(
    private val scope: CoroutineScope,
    private val repository: AutoTuneRepository,
    private val available: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind != 10) throw IllegalArgumentException("no action $kind")
        available.value = false
        scope.launch {
            repository.runNow()
            available.value = repository.canRun()
        }
    }
}

/** A text field's edit written into its state ([kind] 22: the greeting draft, cut to 300 characters). */
typealias StateWriter = app.actions.StateUpdater
