/*
 * Groups three flags: offer up, driver active and ride changed.
 */
package app.offer

data class Guards(val offerUp: Boolean, val driverActive: Boolean, val rideChanged: Boolean)
