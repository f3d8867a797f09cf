package app.data

import app.model.Place

/** A place on the nearby card with its distance from the driver in km (null without a fix). */
data class NearbyItem(val place: Place, val distance: Double?)
