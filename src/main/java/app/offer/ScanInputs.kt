/*
 * Groups the values a scan depends on. Fields ending in Ms hold millisecond timestamps, and
 * rideState may be null.
 */
package app.offer

import app.earnings.parse.DriverState
import app.ride.Thresholds

data class ScanInputs(
    val thresholds: Thresholds,
    val dormant: Boolean,
    val uberWindowVisible: Boolean,
    val treeOfferOnScreen: Boolean,
    val lastPixelOfferAtMs: Long,
    val rideState: DriverState?,
    val rideStateAtMs: Long,
    val coneShowing: Boolean,
    val coneHidden: Boolean,
    val lastConeExplainedHideMs: Long,
) {
    /**
     * Labels the output "Inputs" and lists every field in declaration order.
     */
    override fun toString(): String =
        "Inputs(thresholds=$thresholds, dormant=$dormant, uberWindowVisible=$uberWindowVisible, " +
            "treeOfferOnScreen=$treeOfferOnScreen, lastPixelOfferAtMs=$lastPixelOfferAtMs, rideState=$rideState, " +
            "rideStateAtMs=$rideStateAtMs, coneShowing=$coneShowing, coneHidden=$coneHidden, " +
            "lastConeExplainedHideMs=$lastConeExplainedHideMs)"
}
