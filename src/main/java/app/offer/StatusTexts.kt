package app.offer

import android.content.Context
import app.decline.DeclineStatus
import app.decline.EndedState
import app.decline.NotArmed
import app.decline.OffState
import app.decline.ReadyState
import app.decline.SkipState
import app.decline.UnknownState
import app.decline.VerdictState
import com.galletia.ridesentinel.R

/** The auto-decline status line's words. */
object StatusTexts {
    /** One line for [status]; a verdict names the last offer's pill text. */
    fun describe(context: Context, status: DeclineStatus): String = when (status) {
        is VerdictState -> context.getString(R.string.decline_status_verdict, status.verdict.pillText)
        is NotArmed -> context.getString(R.string.decline_status_not_armed)
        SkipState -> context.getString(R.string.decline_status_skip)
        ReadyState -> context.getString(R.string.decline_status_ready)
        OffState -> context.getString(R.string.decline_status_off)
        UnknownState -> context.getString(R.string.decline_status_unknown)
        EndedState -> context.getString(R.string.decline_status_ended)
    }
}
