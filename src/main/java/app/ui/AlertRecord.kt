/*
 * Holds one alert's display values: pill, fare, optional texts, notification id and string-pair
 * rows.
 */
package app.ui

import app.offer.PillTone

data class AlertRecord(
    val pill: PillTone,
    val pillText: String,
    val fare: String,
    val product: String?,
    val note: String?,
    val rows: ArrayList<Pair<String, String>>,
    val notificationId: Int,
    val range: String?,
)
