package x0

import androidx.compose.ui.layout.Placeable

/*
 * Names R8 gave in package x0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.layout.Placeable. */
typealias P_2 = Placeable

/** Placeable.PlacementScope's placing members. */
object O_2 {
    /** PlacementScope.place(placeable, x, y). */
    fun d(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) = app.compose.place(scope, placeable, x, y)

    /** PlacementScope.placeRelative(placeable, x, y). */
    fun f(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) = app.compose.placeRelative(scope, placeable, x, y)

    /** PlacementScope.placeRelativeWithLayer(placeable, x, y). */
    fun g(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) =
        app.compose.placeRelativeWithLayer(scope, placeable, x, y)
}
