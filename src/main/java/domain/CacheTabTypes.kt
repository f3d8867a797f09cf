package domain

/** The settings and profiles stores under the names ScreenLambda kind 1 gives them (CachePageContent passes them to a_2.l in this order). */
typealias UiState = app.ride.SettingsRepository
typealias Config = app.ride.ProfileRepository
