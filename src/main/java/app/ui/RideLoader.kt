package app.ui

import app.offer.OfferCaptureLog
import io.sentry.config.f0

/** Loads the snapshot from the database and publishes it to [draft], or null when loading fails. */
suspend fun RequestsViewModel.analyzeRecords() {
    // Any exception is caught here: only its class name is logged, and draft is then set to null.
    runCatching { f0(database) }
        .onFailure {
            OfferCaptureLog.log("engine vs you: load failed (${it.javaClass.simpleName})")
        }
        .let { draft.value = it.getOrNull() }
}
