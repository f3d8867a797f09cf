package b0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.ComposeInternals

/*
 * Names R8 gave in package b0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.Modifier. */
typealias q_2 = Modifier

/** Modifier.Companion. */
object n_2 {
    /** Modifier (the companion, the empty modifier). */
    val a: Modifier.Companion get() = Modifier
}

/** Alignment.Companion. */
object b_2 {
    /** Alignment.TopStart. */
    val a: Alignment get() = Alignment.TopStart

    /** Alignment.Top. */
    val q: Alignment.Vertical get() = Alignment.Top

    /** Alignment.CenterVertically. */
    val r: Alignment.Vertical get() = Alignment.CenterVertically

    /** Alignment.Start. */
    val t: Alignment.Horizontal get() = Alignment.Start

    /** Alignment.End. */
    val v: Alignment.Horizontal get() = Alignment.End
}

/** ComposedModifierKt. */
object a_2 {
    /** ComposedModifierKt.materializeModifier. */
    fun c(composer: Composer, modifier: Modifier): Modifier = ComposeInternals.materializeModifier(composer, modifier)
}
