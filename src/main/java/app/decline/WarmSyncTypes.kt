package app.decline

/** What one warm-schedule sync did (WarmScheduleSync.runSync). */
enum class CarWarmResult {
    SAVED,
    DELETED,
    CONFIRMED,
    UP_TO_DATE,
    NO_LOCATION,
    NEEDS_SERVER_UPDATE,
    FAILED,
}

/** Why a broker call about the car's schedules failed; null stands for success. */
enum class CarCallError {
    BAD_REQUEST,
    NO_CAR,
    SESSION_EXPIRED,
    NETWORK,
    SERVER,
}

/** What a sync does with the desired schedule, by position: nothing, send it, only note it. */
enum class SyncAction {
    NONE,
    SEND,
    MARK_ONLY,
}

/** The daily check of a schedule already sent, by position: still on the car, send again, failed. */
enum class SyncCheck {
    CONFIRMED,
    RESEND,
    FAILED,
}

/** The schedule state a sync wants on the car: [Trip] (these schedules), [DeletedMarker] (none) or [CsvParser] (leave it). */
sealed interface OfferMarker

/** Schedules to send, with the climate settings they run with ([Put]). */
typealias Trip = Put

/** The schedule command's name in the climate files. */
typealias ScheduleCommand = OfferMarker

/** No schedule on the car. */
object DeletedMarker : OfferMarker

/** Leave the car's schedule as it is. */
object CsvParser : OfferMarker
