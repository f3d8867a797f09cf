package com.galletia.ridesentinel.data

/** The settings repository under the name the config tab's save reference gives it. */
typealias SettingsRepo = app.ride.SettingsRepository
