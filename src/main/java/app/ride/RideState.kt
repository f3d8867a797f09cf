package app.ride

/** The driver's ride state: the tree's rideState fields (ScanInputs, map reports) hold a [DriverState]. */
typealias RideState = app.earnings.parse.DriverState
