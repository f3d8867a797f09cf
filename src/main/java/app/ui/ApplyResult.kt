package app.ui

import java.util.Locale

/** Formate une durée en minutes en libellé lisible. */
val ETA_FORMATTER: (Double) -> String = { minutes ->
    String.format(Locale.getDefault(), "%.0f min", minutes)
}
