package app.decline

import app.ride.UberTrip

/*
 * One offer matched (or not) to a finished trip. The tree holds it as [Match]; the matcher, the
 * advisor, the outcome list and its sort name it TripMatch, and the matcher reads two rates under
 * its own names.
 */

/** [Match]. */
typealias TripMatch = Match

/** [Match.predictedPerHour] under the matcher's name. */
val Match.payPerHour: Double get() = predictedPerHour

/** [UberTrip.farePerHour] under the matcher's name. */
val UberTrip.payPerHour: Double? get() = farePerHour
