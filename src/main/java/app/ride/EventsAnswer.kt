package app.ride

// Danh sách sự kiện + lý do (có thể null).
internal data class EventsAnswer(val events: List<*>, val reason: String?)
