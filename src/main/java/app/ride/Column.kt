package app.ride

/**
 * Internal to the app: FieldMapper in app.data.parse reads it too.
 */
internal data class Column(val name: String, val fallback: String)
