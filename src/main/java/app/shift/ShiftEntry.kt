package app.shift

import app.earnings.Bucket

/**
 * One shift as the shift editor (OfferUiHelpers.ShiftEditorSheet) edits it: money in minor units
 * of the driver's currency, [date] the start of its day in epoch ms.
 */
data class ShiftEntry(
    val id: String,
    val platform: Bucket,
    val date: Long,
    val earnings: Long,
    val tips: Long,
    val hours: Double?,
    val trips: Int?,
    val distanceKm: Double?,
    val note: String?,
    val title: String?,
)
