package app.ui

/**
 * One change reported by a range selector (RangeSelectorLambda): whether the selector was active,
 * whether the changed end is enabled, the new value, the allowed range and the change type
 * (1 and 2 for the two range ends, 0 otherwise).
 */
data class TapAction(
    val active: Boolean,
    val enabled: Boolean,
    val value: Int,
    val range: IntRange,
    val type: Int,
)
