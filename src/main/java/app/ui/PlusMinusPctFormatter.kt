package app.ui

import java.util.Locale

/** Formats a percentage as "±N%", rounded to whole percent. */
fun fmtPlusMinusPct(value: Double): String = String.format(Locale.getDefault(), "\u00b1%.0f%%", value)
