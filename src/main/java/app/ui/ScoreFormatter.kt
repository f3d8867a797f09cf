package app.ui

import java.util.Locale

/** Formats a score out of 100. */
internal val scoreConsumer: (Double) -> String = { "%.0f / 100".format(Locale.getDefault(), it) }
