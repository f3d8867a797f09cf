package app.ui

import app.decline.OfferMapper
import app.telemetry.ErrorReporter
import app.telemetry.ShareResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the queued telemetry events now, as the flush worker does, and tells what happened:
 * how many left the queue, how many are left, and whether the queue was emptied
 * ([LoadingMessageLoader] words it). Without a device session nothing is sent. The tree runs
 * it as kind 2 of R8's task class.
 */
class ShareTask(kind: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val session = ErrorReporter.device ?: return ShareResult(0, 0, false)
        val before = session.store.count()
        val delivered = session.uploader
            .uploadPending(session.store, session.config, OfferMapper(8, session.clock()))
            .getOrElse { false }
        val remaining = session.store.count()
        return ShareResult(before - remaining, remaining, delivered)
    }
}

/** Drops the telemetry events still queued on this phone ([ResetAndInvokeJob]'s reset). */
fun resetStoredData() {
    ErrorReporter.device?.store?.clear()
}
