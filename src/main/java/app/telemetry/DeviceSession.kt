package app.telemetry

/** What the flush worker needs to send the queue: a clock, the uploader, the queue and the config. */
class DeviceSession(
    val clock: () -> Long,
    val uploader: TelemetryUploader,
    val store: EventStore,
    val config: TelemetryConfig,
)
