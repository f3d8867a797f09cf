package alert

/** The pills' texts in the current language (PillLabels.load). */
data class PillTexts(val take: String, val pass: String, val yourCall: String)
