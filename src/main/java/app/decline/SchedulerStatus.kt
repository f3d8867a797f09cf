package app.decline

/** The state of the warm-up schedule as last synced with the car (WarmCarScheduler.status). */
enum class SchedulerStatus {
    IDLE,
    SCHEDULED,
    UNSUPPORTED,
    NEEDS_EXACT_ALARMS,
    BATTERY_RESTRICTED,
}
