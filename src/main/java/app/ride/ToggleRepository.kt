package app.ride

/**
 * A stored switch that is read again before it is shown ([app.ui.LoadToggleState] loads the
 * initial value from it). The screen that hands one in is not in the tree.
 */
interface ToggleRepository {
    /** Reloads the stored value. */
    suspend fun refresh()

    /** The switch's value as last loaded. */
    suspend fun isEnabled(): Boolean
}
