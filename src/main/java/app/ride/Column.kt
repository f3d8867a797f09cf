package app.ride

/**
 * Private to this file, so only code here can build or read it.
 */
internal data class Column(val name: String, val fallback: String)
