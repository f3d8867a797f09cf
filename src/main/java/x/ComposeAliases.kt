package x

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import app.compose.ComposeInternals

/*
 * Names R8 gave in package x (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.foundation.layout.ColumnScope. */
typealias u_2 = ColumnScope

/** androidx.compose.foundation.layout.RowScope. */
typealias f0_2 = RowScope

/** RowScope.weight. */
fun RowScope.a(modifier: Modifier, weight: Float, fill: Boolean): Modifier = app.compose.weight(this, modifier, weight, fill)

/** ColumnScope.align. */
fun ColumnScope.a(modifier: Modifier, alignment: Alignment.Horizontal): Modifier = app.compose.align(this, modifier, alignment)

/** SpacerKt. */
object b_2 {
    /** SpacerKt.Spacer (R8 put the composer first). */
    fun b(composer: Composer, modifier: Modifier) = app.compose.Spacer(composer, modifier)
}

/** RowKt. */
object d0_2 {
    /** RowKt.rowMeasurePolicy. */
    fun b(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

/** ColumnKt. */
object s_2 {
    /** ColumnKt.columnMeasurePolicy. */
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/** Arrangement. */
object j_2 {
    /** Arrangement.Start. */
    val a: Arrangement.Horizontal get() = Arrangement.Start

    /** Arrangement.Top. */
    val c: Arrangement.Vertical get() = Arrangement.Top

    /** Arrangement.spacedBy(Dp). */
    fun g(space: Number): Arrangement.HorizontalOrVertical = app.compose.spacedBy(space)
}

/** RowScopeInstance. */
object g0_2 {
    /** RowScopeInstance, the RowScope a lowered Row hands to its content. */
    val a: RowScope get() = ComposeInternals.RowScopeInstance
}
