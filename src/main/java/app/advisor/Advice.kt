package app.advisor

/** Parsed advice: a summary text and suggested values by key. */
internal data class Advice(val summary: String, val suggested: Map<String, Double?>)
