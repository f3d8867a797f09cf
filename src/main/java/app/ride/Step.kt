/*
 * Holds three independent boolean flags as one immutable value.
 */
package app.ride

data class Step(
    val lastPremium: Boolean,
    val raise: Boolean,
    val cancelNotification: Boolean,
)
