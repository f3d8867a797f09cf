package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.common.CategoryOverview
import app.components.call
import app.ride.Thresholds
import app.stats.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The settings cards' change handlers; [kind] selects one.
 * - 2 (offer filter group): (onUpdate, settings, onInputChange, shownState). The group's new
 *   settings go through onInputChange (which hands them back normalised); when they differ from
 *   [Thresholds] shown, they are shown through shownState and saved by onUpdate.
 * - 4 (speed-warning rows): (scope, expandedState, overviewState, onLimitChangeState). A tapped
 *   [Category] opens or closes the rows' details and hands its limit, from the latest overview,
 *   to the latest limit handler.
 */
class SettingsLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                val settings = second as Thresholds
                val next = call(third as Function1<*, *>, value) as Thresholds
                if (next != settings) {
                    (fourth as MutableState<Any?>).value = next
                    call(first as Function1<*, *>, next)
                }
            }
            4 -> {
                val category = value as Category
                val expanded = second as MutableState<Any?>
                expanded.value = !(expanded.value as Boolean)
                val limit = ((third as State<Any?>).value as CategoryOverview).limits[category]
                val onLimitChange = (fourth as State<Any?>).value as Function1<*, *>
                (first as CoroutineScope).launch { call(onLimitChange, limit) }
            }
            else -> throw IllegalArgumentException("no handler $kind")
        }
    }
}
