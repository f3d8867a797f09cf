package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import app.compose.ComposeInternals

/*
 * SizeKt and PaddingKt under the names R8 gave them (see ../shared/maps/minified-names.tsv).
 * Lowered Compose code keeps calling these names; each one stands for the real member named beside it.
 */

/** SizeKt. */
object c_2 {
    /** SizeKt's FillWholeMaxSize, Modifier.fillMaxSize(). */
    val c: Modifier get() = ComposeInternals.FillWholeMaxSize

    /** SizeKt.fillMaxWidth. */
    fun d(modifier: Modifier, fraction: Number): Modifier = app.compose.fillMaxWidth(modifier, fraction)

    /** SizeKt.height. */
    fun f(modifier: Modifier, height: Number): Modifier = app.compose.height(modifier, height)

    /** SizeKt.heightIn with its `$default` mask. */
    fun h(modifier: Modifier, min: Number, max: Number, default: Int): Modifier = app.compose.heightIn(modifier, min, max, default)

    /** SizeKt.size(Dp). */
    fun n(modifier: Modifier, size: Number): Modifier = app.compose.size(modifier, size)

    /** SizeKt.size(Dp, Dp). */
    fun o(modifier: Modifier, width: Number, height: Number): Modifier = app.compose.size(modifier, width, height)

    /** SizeKt.width. */
    fun r(modifier: Modifier, width: Number): Modifier = app.compose.width(modifier, width)
}

/** PaddingKt. */
object b_2 {
    /** PaddingKt.padding(all). */
    fun g(modifier: Modifier, all: Number): Modifier = app.compose.padding(modifier, all)

    /** PaddingKt.padding(horizontal, vertical). */
    fun h(modifier: Modifier, horizontal: Number, vertical: Number): Modifier = app.compose.padding(modifier, horizontal, vertical)

    /** PaddingKt.padding(horizontal, vertical) with its `$default` mask. */
    fun i(modifier: Modifier, horizontal: Number, vertical: Number, default: Int): Modifier =
        app.compose.padding(modifier, horizontal, vertical, default)

    /** PaddingKt.padding(start, top, end, bottom) with its `$default` mask. */
    fun k(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, default: Int): Modifier =
        app.compose.padding(modifier, start, top, end, bottom, default)
}

/**
 * LayoutWeightElement(weight, fill), the element RowScope.weight / ColumnScope.weight adds (the
 * class is internal, so lowered code reaches its constructor through this function).
 */
fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = ComposeInternals.LayoutWeightElement(weight, fill)
