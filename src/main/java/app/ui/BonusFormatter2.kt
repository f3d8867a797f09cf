/*
 * Formats a bonus value as a "+N pts" label, rounded to whole points in the device locale.
 */
package app.ui

import java.util.Locale

internal val BonusFormatter2: (Double) -> String =
    { String.format(Locale.getDefault(), "+%.0f pts", it) }
