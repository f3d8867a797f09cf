package app.suggest

/**
 * Filter values suggested to the driver: [suggestedValues] by settings field name ("minPerHour",
 * "minPerKm", "maxPickupKm", "minFare"), and the [message] that explains them.
 */
data class FilterSuggestion(val suggestedValues: Map<String, Double>, val message: String)
