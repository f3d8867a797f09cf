/*
 * Handles a single event by casting its argument to an EarningEntry and using the fixed kind to
 * decide which action object to build. Both paths do the same two steps: they first call moveValue
 * on the four states, then they wrap the store and the entry in an action and pass it to
 * launchRequest along with the scope, style and four texts. Every field is set at construction,
 * and the handler keeps no other state, so repeated calls differ only in the entry passed in.
 */
package app.actions

import M.R4_2
import P.a0_2
import advisor.launchRequest
import advisor.moveValue
import app.earnings.EarningEntry
import app.earnings.ShiftStore
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ScopedEventHandler(
    private val firstState: a0_2,
    private val secondState: a0_2,
    private val thirdState: a0_2,
    private val fourthState: a0_2,
    private val source: ShiftStore,
    private val scope: CoroutineScope,
    private val style: R4_2,
    private val labelText: String,
    private val subtitle: String,
    private val hint: String,
    private val caption: String,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        // A null argument or one of any other type throws here, before any state is touched or any
        // request is launched.
        var e = arg as EarningEntry
        // Only kind 0 builds a FrameOutcome, and every other value, negatives included, takes the
        // StatsSnapshot path.
        when (kind) {
            0 -> {
                // moveValue runs before launchRequest, so its effect on the four states comes
                // first in either branch.
                moveValue(
                    firstState,
                    secondState,
                    thirdState,
                    fourthState,
                )
                var deal = FrameOutcome(source, e, null)
                launchRequest(
                    scope = scope,
                    source = style,
                    title = labelText,
                    subtitle = subtitle,
                    hint = hint,
                    caption = caption,
                    action = deal,
                )
            }

            else -> {
                moveValue(
                    firstState,
                    secondState,
                    thirdState,
                    fourthState,
                )
                // Built exactly like the FrameOutcome above, with the same store, the same entry
                // and a null third argument; only the action type differs.
                var deal = StatsSnapshot(source, e, null)
                launchRequest(
                    scope = scope,
                    source = style,
                    title = labelText,
                    subtitle = subtitle,
                    hint = hint,
                    caption = caption,
                    action = deal,
                )
            }
        }
    }
}
