package app.offer

import android.content.Context
import app.telemetry.ReportingSupervisor

/** The screens' one-off events in the diagnostics trace (recorded only while a diagnostics session runs). */
object TeslaVehicleStateFetcher {
    /** One event: [category] and [name] as a span's, [result] as its outcome, [message] among its values; [context] is the caller's. */
    fun logEvent(context: Context, category: String, name: String, message: String, result: String) =
        ReportingSupervisor.reportSpan(category, name, result, null, 0L, mapOf("message" to message))
}
