/*
 * Formats a points value as text by delegating to formatPoints.
 */
package app.ui

internal val PointsFormatter: (Double) -> String =
    { formatPoints(it) }
