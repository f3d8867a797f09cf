package app.ui

import app.geo.City

/**
 * The Explore screen's city: [Loading] while it is looked up, [Chosen] once a city near the driver
 * (or of the market) is found, [OfferAccessibilityState] when no city is near enough, and
 * [Unavailable] when the city list could not be loaded. The objects carry the names the screen's
 * `when`s use (UiStateLoading, UiStateUnavailable, UiStateFailed), the others are aliases.
 */
sealed interface UiState

data object UiStateLoading : UiState

/** The city list could not be loaded. */
data object UiStateFailed : UiState

/** No city near enough to the driver's position. */
data object UiStateUnavailable : UiState

typealias Loading = UiStateLoading

typealias Unavailable = UiStateFailed

typealias OfferAccessibilityState = UiStateUnavailable

typealias ChosenCity = Chosen
