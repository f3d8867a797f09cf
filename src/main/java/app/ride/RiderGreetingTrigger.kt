package app.ride

/** When the rider greeting is sent: as soon as the offer is accepted, or at pickup. */
enum class RiderGreetingTrigger {
    ON_ACCEPT,
    ON_PICKUP,
}
