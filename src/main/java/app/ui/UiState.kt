package app.ui

import app.geo.City

/**
 * The Explore screen's city: [Loading] while it is looked up, [Chosen] once a city near the driver
 * (or of the market) is found, [OfferAccessibilityState] when no city is near enough, and
 * [Unavailable] when the city list could not be loaded.
 */
sealed interface UiState

data object Loading : UiState

data object Unavailable : UiState

/** No city near enough to the driver's position. */
data object OfferAccessibilityState : UiState

typealias ChosenCity = Chosen
