package z0

import app.compose.ComposeInternals

/*
 * Names R8 gave in package z0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** ComposeUiNode.Companion. */
object j_2 {
    /** ComposeUiNode.Constructor. */
    val b: Function0<*> get() = ComposeInternals.Constructor

    /** ComposeUiNode.SetModifier. */
    val d: Function2<*, *, *> get() = ComposeInternals.SetModifier

    /** ComposeUiNode.SetResolvedCompositionLocals. */
    val e: Function2<*, *, *> get() = ComposeInternals.SetResolvedCompositionLocals

    /** ComposeUiNode.SetMeasurePolicy. */
    val f: Function2<*, *, *> get() = ComposeInternals.SetMeasurePolicy

    /** ComposeUiNode.SetCompositeKeyHash. */
    val g: Function2<*, *, *> get() = ComposeInternals.SetCompositeKeyHash
}
