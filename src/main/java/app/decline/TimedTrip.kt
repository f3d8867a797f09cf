/*
 * Bundles an UberTrip with its integer dow and hour values as one immutable value.
 */
package app.decline

import app.ride.UberTrip

internal data class TimedTrip(val trip: UberTrip, val dow: Int, val hour: Int)
