package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.galletia.ridesentinel.R

/*
 * The small callbacks the shift-timer card (ReportSectionLambda kind 0) remembers; R8 kept each as
 * one case of a merged lambda class, so each still takes its case number.
 */

/** Makes the card's saveable state; case 14 is the start-amount text, empty at first. */
class StateFactoryLambda(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf("")
}

/** Writes what the field typed into [state] (case 2: the start-amount text). */
class StateSetterLambda(val state: MutableState<Any?>, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        state.value = p1
        return Unit
    }
}

/** Hands the parsed [amount] (null when the field was left blank) to [callback]; case 1 starts the shift. */
class SubmitValueLambda(val callback: Function1<*, *>, val amount: Double?, val input: MutableState<Any?>, val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        (callback as (Any?) -> Any?).invoke(amount)
        return Unit
    }
}

/** The shift-timer card's button labels, as the content lambdas the lowered buttons take. */
object ButtonLabels {
    val applyLabel: Function3<*, *, *, *> = label(R.string.shift_timer_start)
    val runningLabel: Function3<*, *, *, *> = label(R.string.shift_timer_pause)
    val stoppedLabel: Function3<*, *, *, *> = label(R.string.shift_timer_resume)
    val secondaryLabel: Function3<*, *, *, *> = label(R.string.shift_timer_end)
    val footerLabel: Function3<*, *, *, *> = label(R.string.earnings_add_entry)

    private fun label(id: Int): Function3<*, *, *, *> {
        val body: @Composable RowScope.() -> Unit = { Text(stringResource(id)) }
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        return body as Function3<*, *, *, *>
    }
}
