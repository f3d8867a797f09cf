package app.earnings

import android.graphics.Canvas

/**
 * One block of the PDF report: its [height] in points, whether it must stay on the page of the
 * block after it ([keepWithNext]), the index of the table header it belongs to ([headerOf], repeated
 * at the top of a new page), and how it draws itself at a given top y.
 */
data class TaxBlock(
    val height: Float,
    val keepWithNext: Boolean = false,
    val headerOf: Int? = null,
    val draw: (Canvas, Float) -> Unit,
)
