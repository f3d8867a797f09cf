/*
 * Pairs two millisecond timestamps with an untyped map in one value.
 */
package app.ride

data class Open(
    val fromMs: Long, val lastMs: Long, val blocked: Map<*, *>,
)
