package app.offer

/**
 * A car sign-in callback link as MainActivity read it (`ridesentinel://tesla/callback` or
 * `ridesentinel://smartcar/callback`): the broker's one-time [handoff] code, blank when the
 * broker sent only an [error] code.
 */
data class TeslaOAuthCallback(val handoff: String, val error: String?)
