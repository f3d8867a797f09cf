package app.ride

/**
 * Where a [VehicleState] reading came from. Only readings from a linked account (Tesla,
 * Smartcar) are trusted for range alerts; MANUAL is what the driver typed, ESTIMATED what the
 * app worked out from distance driven.
 */
enum class DataSource {
    NONE,
    TESLA,
    MANUAL,
    ESTIMATED,
    SMARTCAR,
}
