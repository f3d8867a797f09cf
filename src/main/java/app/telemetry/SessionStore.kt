package app.telemetry

/**
 * Where captured events go: [store] when [enabledCheck] allows it, and then [followUpAction]
 * when [followUpCheck] says the queue should be sent soon.
 */
class SessionStore(
    @JvmField val enabledCheck: () -> Boolean,
    @JvmField val store: EventStore,
    @JvmField val followUpCheck: () -> Boolean,
    @JvmField val followUpAction: () -> Unit,
)
