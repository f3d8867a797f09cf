package app.actions

import app.earnings.Bucket
import app.earnings.EarningEntry
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import java.util.UUID

/**
 * Sets [statusState] and, when both [startMillis] and [endMillis] are known and
 * neither [skipLogging] nor [isDebug] is set, passes one [EarningEntry] covering
 * that span to [callback]. The entry keeps the id and covered fields of
 * [previousSession] when there is one.
 */
internal class SessionUpdateAction(
    private val startMillis: Long?,
    private val endMillis: Long?,
    private val skipLogging: Boolean,
    private val isDebug: Boolean,
    private val callback: (EarningEntry) -> Unit,
    private val previousSession: EarningEntry?,
    private val host: String?,
    private val port: Int?,
    private val sampleRate: Double?,
    private val statusState: MutableState<Boolean>,
    private val clock: MutableLongState,
    private val modeState: MutableState<Bucket>,
    private val textState: MutableState<String>,
    private val flagState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // This is set before the checks below, so it turns true even when no entry is sent.
        statusState.value = true
        val s = startMillis
        val e = endMillis
        // Without both ends of the span there is nothing to log.
        if (s == null || e == null) return
        if (skipLogging || isDebug) return
        // Reusing the previous id lets a repeat call carry the same id instead of a new random
        // one. A label is kept only for OTHER, and blank text becomes null.
        val entry = EarningEntry(
            id = previousSession?.id ?: UUID.randomUUID().toString(),
            atMs = clock.longValue,
            source = host,
            entryKind = modeState.value,
            label = if (modeState.value == Bucket.OTHER)
                textState.value.trim().ifEmpty { null } else null,
            onlineStartMs = s,
            onlineEndMs = e,
            includesTips = flagState.value,
            observedApiPort = port,
            gigSessionSampleRatePerSecond = sampleRate,
            coversUntilMs = previousSession?.coversUntilMs,
            replacesRideIds = previousSession?.replacesRideIds,
        )
        callback(entry)
    }
}
