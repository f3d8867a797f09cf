package app.earnings

import android.graphics.Canvas
import app.pdf.PaintRefs

// Draws one line of text in a PDF row; `kind` selects paint and position.
class Label(
	val styles: PaintRefs,
	val text: String,
	val kind: Int) : (Canvas, Float) -> Unit
{
	// Kinds 2 and 3 draw identically. Any other value uses the detail paint. Body text is indented
	// 44, not 40.
	override fun invoke(c: Canvas, y: Float) = when(kind)
	{
		0 -> TimelineUtils.drawFittedText(c, styles.title, text, 40f, y + 20f, 515f, false)
		1 -> TimelineUtils.drawFittedText(c, styles.heading, text, 40f, y + 22f, 515f, false)
		2 -> TimelineUtils.drawFittedText(c, styles.body, text, 44f, y + 10f, 515f, false)
		3 -> TimelineUtils.drawFittedText(c, styles.body, text, 44f, y + 10f, 515f, false)
		else -> TimelineUtils.drawFittedText(c, styles.detail, text, 44f, y + 10f, 515f, false)
	}
}
