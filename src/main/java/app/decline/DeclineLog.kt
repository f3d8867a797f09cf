/*
 * Builds single log lines: one names how a decline attempt ended, and one lists the decline
 * thresholds in effect, showing each switch as on or off and clamping the arm minutes to 0..999 so
 * an out-of-range value prints within that range.
 */
package app.decline

import app.ride.Thresholds

/** One log line for how a decline attempt ended. */
fun describeOutcome(o: DeclineDetail): String = "decline outcome: " + when (o) {
    // These three outcomes have no reason field and get a fixed label, while the remaining
    // branches append the name of their reason.
    ResolveContinuation.Proven -> "tapped_proven"
    ResolveContinuation.Unproven -> "tapped_unproven"
    ResolveContinuation.PossibleAccept -> "tapped_possible_accept"
    is ResolveContinuation.Unconfirmed -> "tapped_unconfirmed reason=${o.reason.name}"
    is VerifyContinuation.Aborted -> "cancelled reason=${o.reason.name}"
    is Skipped2 -> "skipped reason=${o.reason.name}"
}

/** The decline settings in effect, as one log line. */
fun describeSettings(t: Thresholds, autoMax: Int): String =
    "decline settings: mode=${t.assistMode.name} autoReject=${if (t.autoRejectBelowFare) "on" else "off"} observe=${if (t.actionObserveOnly) "on" else "off"} dryRun=${if (t.dryRun) "on" else "off"} floorCents=${t.autoRejectFloorCents} strict=${if (t.strictReject) "on" else "off"} armMinutes=${autoMax.coerceIn(0, 999)}"
