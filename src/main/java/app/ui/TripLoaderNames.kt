package app.ui

// The names the Vehicle page's car-list load (TripLoader) uses for built types and members.

/** The stored vehicle settings. */
typealias VehicleConfig = app.ride.VehicleConfig

/** One car of the broker's list. */
typealias TeslaVehicle = app.offer.TeslaVehicle

/** The chosen car written into the stored settings: [SettingsCopier] (kind 0 keeps the vehicle name). */
typealias VehicleSelection = SettingsCopier

/** [app.ride.VehicleConfig.hasTeslaToken] in call form. */
fun app.ride.VehicleConfig.hasTeslaToken(): Boolean = hasTeslaToken
