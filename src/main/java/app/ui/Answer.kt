/*
 * Holds one offer decision with fare, pickup distance and timing.
 */
package app.ui

data class Answer(
  val decision: String,
  val driverTook: Boolean,
  val fare: Double,
  val pickupKm: Double,
  val seenAtMs: Long,
  val offerId: Long?
)
