package app.core

import android.content.Context
import app.status.ProbeStatus
import app.telemetry.ReportingSupervisor
import app.telemetry.Tracer

/** The car probes in the diagnostics trace: one span (`vehicle`/`probe`) a probe, from [startedAtMs] to now, its status the outcome. */
object ProbeHistory {
    fun record(context: Context, status: ProbeStatus, startedAtMs: Long) =
        Tracer("vehicle", "probe", startedAtMs, ReportingSupervisor.settings.enabled).report(status.name.lowercase(), null, null)
}
