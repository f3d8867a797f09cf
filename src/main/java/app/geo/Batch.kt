package app.geo

import i5.c_2

/**
 * Body is null when no row qualified; sent and dropped hold row ids.
 */
internal data class Batch(
    val body: c_2?,
    val sent: ArrayList<Long>,
    val dropped: ArrayList<Long>
)
