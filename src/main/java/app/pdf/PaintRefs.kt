package app.pdf

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

/**
 * The paints of the PDF report, made once per export. Sizes are in PDF points on an A4 page
 * (595 x 842); the report's text runs from x 40 to x 555.
 */
class PaintRefs {
    /** Report title, first line of the first page. */
    val title: Paint = text(18f, Typeface.BOLD, Color.BLACK)

    /** Section headings. */
    val heading: Paint = text(13f, Typeface.BOLD, Color.BLACK)

    /** Body lines and the period line. */
    val body: Paint = text(10f, Typeface.NORMAL, Color.rgb(0x21, 0x21, 0x21))

    /** Ordinary totals rows. */
    val normal: Paint = text(10f, Typeface.NORMAL, Color.BLACK)

    /** The net total and the disclaimer. */
    val highlight: Paint = text(10f, Typeface.BOLD, Color.BLACK)

    /** Notes and the page footer. */
    val gray: Paint = text(9f, Typeface.NORMAL, Color.rgb(0x75, 0x75, 0x75))

    /** Small print. */
    val detail: Paint = text(9f, Typeface.ITALIC, Color.rgb(0x61, 0x61, 0x61))

    /** Table cells. */
    val cell: Paint = text(9f, Typeface.NORMAL, Color.BLACK)

    /** Table header text. */
    val headerText: Paint = text(9f, Typeface.BOLD, Color.BLACK)

    /** Background of table header rows. */
    val headerFill: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.rgb(0xEE, 0xEE, 0xEE)
    }

    /** Hairline under table and totals rows. */
    val divider: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.5f
        color = Color.rgb(0xBD, 0xBD, 0xBD)
    }

    private fun text(size: Float, style: Int, color: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size
        typeface = Typeface.create(Typeface.DEFAULT, style)
        this.color = color
    }

    /** The hairline as the first commit's row draw reads it (AlertLambdaContent kind 5: `t_2.i`). */
    val i: Paint get() = divider
}
