/*
 * Immutable bar values: fill, marker defaulting to 0.5, topFrom defaulting to 0.75, and zone.
 */
package app.ui

data class Bar(
    val fill: Float, val marker: Float = 0.5f, val topFrom: Float = 0.75f,
    val zone: BarPosition,
)
