package app.ui

// One class serves three range callbacks; kind selects the action type that is reported.
class RangeSelectorLambda(
    val onChange: (TapAction) -> Unit,
    val active: Boolean,
    val kind: Int
) : (Boolean, IntRange, Int) -> Unit {
    override fun invoke(enabled: Boolean, range: IntRange, value: Int) {
        // The mapping is fixed: kind 0 reports type 1, kind 1 reports type 2, and any other kind
        // reports type 0.
        when (kind) {
            0 -> onChange(TapAction(active, enabled, value, range, 1))
            1 -> onChange(TapAction(active, enabled, value, range, 2))
            else -> onChange(TapAction(active, enabled, value, range, 0))
        }
    }
}
