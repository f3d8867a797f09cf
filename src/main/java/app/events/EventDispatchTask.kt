package app.events

import event.Event
import handler.EventHandler

// Runnable chuyển event cho bộ xử lý lấy từ owner.
internal class EventDispatchTask(
    private val owner: EventBusOwner,
    private val event: Event,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The handler is read from owner when the task runs, not when it is built.
        val bus = owner.handler() as EventHandler

        when (kind) {
            0 -> bus.handle(event)
            else -> bus.handle(event)
        }
    }
}
