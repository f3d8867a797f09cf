package app.dispatch

import app.decline.TimelineEvent

/** Receiver of the ride timeline events as they are logged. */
fun interface EventSink {
    fun onEvents(events: List<TimelineEvent>)
}
