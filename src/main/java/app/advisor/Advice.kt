package app.advisor

/** Parsed advice: a summary text and suggested values by key. */
internal data class Advice(val summary: String, val suggested: Map<String, Double?>)

/** An [Advice] as the advisor builds its notes: the suggestions first, then the summary. */
internal fun Advice(suggested: Map<String, Double?>, summary: String): Advice = Advice(summary, suggested)
