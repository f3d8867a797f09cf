/*
 * Updates Thresholds: kind 0 replaces the current value with the stored one, and other kinds merge
 * both through AppSupport.mergeSettings.
 */
package app.ui

import app.ride.AppSupport
import app.ride.Thresholds

internal class ValueSelector(
    private val value: Thresholds,
    private val kind: Int,
) : (Thresholds) -> Thresholds {
    override fun invoke(current: Thresholds): Thresholds = when (kind) {
        0 -> value
        else -> AppSupport.mergeSettings(current, value)
    }
}
