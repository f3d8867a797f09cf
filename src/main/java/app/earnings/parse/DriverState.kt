package app.earnings.parse

/** What the driver app's screen says the driver is doing. */
enum class DriverState {
    UNKNOWN,
    OFFLINE,
    IDLE_ONLINE,
    OFFER,
    EN_ROUTE_PICKUP,
    AT_PICKUP,
    EN_ROUTE_DROPOFF,
    ON_TRIP,
}
