package app.decline

/** How a warm-the-car schedule's time is read: start heating at it, or have the car ready by it. */
enum class ScheduleMode {
    START_AT,
    READY_BY,
}
