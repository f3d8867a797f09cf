package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.ComposeInternals

/*
 * compose-ui under the readable names the lowered cards import from package ui
 * (app/actions/ReportSectionLambda.kt). Each stands for the real member named beside it.
 */

/** The Alignment a Row uses unless told otherwise. */
object Alignments {
    /** Alignment.Top, Row's default vertical alignment. */
    val rowAlignment: Alignment.Vertical get() = Alignment.Top

    /** Alignment.Start, Column's default horizontal alignment. */
    val columnAlignment: Alignment.Horizontal get() = Alignment.Start
}

/** ComposedModifierKt. */
object ModifierMaterializer {
    /** ComposedModifierKt.materializeModifier. */
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ComposeInternals.materializeModifier(composer, modifier)
}
