package app.ride

import app.geo.Event

// Danh sách sự kiện + lý do (có thể null).
data class EventsAnswer(val reason: String?, val events: List<Event>)
