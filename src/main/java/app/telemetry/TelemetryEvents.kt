package app.telemetry

import io.sentry.SentryEvent

/** Converts Sentry events into the app's own queued [TelemetryEvent]. */
object TelemetryEvents {

    /**
     * The event's level, outermost exception (type, value and frames), thread, tags and
     * breadcrumb messages. Call after TelemetryManager.scrubEvent, so only scrubbed text is kept.
     */
    @JvmStatic
    fun fromSentryEvent(event: SentryEvent): TelemetryEvent {
        // Sentry lists chained exceptions innermost first, so the last is the one thrown.
        val exception = event.exceptions?.lastOrNull()
        val level = when (event.level?.let { SentryLevelMapping.`$SwitchMap$io$sentry$SentryLevel`[it.ordinal] } ?: 0) {
            1 -> "fatal"
            2 -> "warning"
            else -> "error"
        }
        val stack = exception?.stacktrace?.frames
            ?.asReversed()
            ?.joinToString("\n") { "at ${it.module ?: "?"}.${it.function ?: "?"}(${it.filename ?: "?"}:${it.lineno ?: 0})" }
        val message = exception?.value
            ?: event.message?.formatted
            ?: event.message?.message
            ?: ""
        return TelemetryEvent(
            ts = event.timestamp?.time ?: System.currentTimeMillis(),
            level = level,
            type = exception?.type ?: "message",
            message = message,
            stack = stack,
            thread = event.threads?.firstOrNull { it.isCurrent == true }?.name,
            tags = event.tags ?: emptyMap(),
            breadcrumbs = event.breadcrumbs?.mapNotNull { it.message } ?: emptyList(),
        )
    }
}
