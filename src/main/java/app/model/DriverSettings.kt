package app.model

import app.ride.Thresholds

/** The settings the lowered settings cards read and edit: the app's [Thresholds]. */
typealias DriverSettings = Thresholds
