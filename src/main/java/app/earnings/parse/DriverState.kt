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
    ON_TRIP;

    companion object {
        /** Online and waiting for offers, under the name [app.offer.OnlineSyncJob] switches to. */
        @JvmField val ONLINE = IDLE_ONLINE
    }
}
