package app.ride

/** What drives the car: the range and cost settings read differently for each. */
enum class VehicleKind {
    EV,
    HYBRID,
    GAS,
}
