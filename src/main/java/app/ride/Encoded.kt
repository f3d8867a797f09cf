/*
 * Carries three optional strings together as one immutable data value.
 */
package app.ride

data class Encoded(
    val changes: String?, val windows: String?, val open: String?,
)
