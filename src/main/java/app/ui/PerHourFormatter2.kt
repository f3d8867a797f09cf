package app.ui

/** [fmtPerHour] as a function value. */
internal val perHourFormatter: (Double) -> String = ::fmtPerHour
