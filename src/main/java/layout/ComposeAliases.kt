package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import app.compose.ComposeInternals

/*
 * foundation-layout under the readable names the lowered cards import from package layout
 * (app/actions/ReportSectionLambda.kt). Each stands for the real member named beside it.
 */

/** RowKt. */
object Rows {
    /** RowKt.rowMeasurePolicy. */
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

/** SpacerKt. */
object Spacers {
    /** SpacerKt.Spacer(modifier), with the composer first as R8 left it. */
    fun spacer(composer: Composer, modifier: Modifier) = app.compose.Spacer(composer, modifier)
}

/** RowScopeInstance. */
object RowReceiver {
    /** The RowScope instance itself. */
    val instance: RowReceiver get() = this

    /** RowScope.weight(weight, fill) on [modifier]. */
    fun weight(modifier: Modifier, weight: Float, fill: Boolean): Modifier =
        app.compose.weight(ComposeInternals.RowScopeInstance, modifier, weight, fill)
}

/** ColumnKt. */
object Columns {
    /** ColumnKt.columnMeasurePolicy. */
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.columnMeasurePolicy(arrangement, alignment, composer, changed)
}
