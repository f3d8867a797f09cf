package node

import app.compose.ComposeInternals

/*
 * ComposeUiNode.Companion's node factory and setters under the readable names the lowered cards
 * import from package node (app/actions/ReportSectionLambda.kt).
 */
object NodeOps {
    /** ComposeUiNode.Constructor. */
    val factory: Function0<*> get() = ComposeInternals.Constructor

    /** ComposeUiNode.SetMeasurePolicy. */
    val setMeasurePolicy: Function2<*, *, *> get() = ComposeInternals.SetMeasurePolicy

    /** ComposeUiNode.SetResolvedCompositionLocals. */
    val setLocalMap: Function2<*, *, *> get() = ComposeInternals.SetResolvedCompositionLocals

    /** ComposeUiNode.SetCompositeKeyHash. */
    val setKeyHash: Function2<*, *, *> get() = ComposeInternals.SetCompositeKeyHash

    /** ComposeUiNode.SetModifier. */
    val setModifier: Function2<*, *, *> get() = ComposeInternals.SetModifier
}
