/*
 * Room row in offer_feedback holding a departure-status name for an optional offer.
 */
package app.ride

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offer_feedback")
data class OfferFeedback(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val offerId: Long?,
    val kind: String, // DepartureStatus.name
    val createdAtMs: Long = System.currentTimeMillis(),
    val note: String? = null,
) {
    /**
     * An unknown kind gives null: valueOf throws and runCatching absorbs it.
     */
    val status: DepartureStatus? get() = runCatching { DepartureStatus.valueOf(kind) }.getOrNull()
}
