/*
 * Supplies the SQL text for Room shared statements, one class for many statements chosen by
 * variant. SharedSQLiteStatement calls createQuery to compile a statement and then reuses it
 * across acquire and release. Variants 0 to 17 each have their own text. Every other value,
 * including negative ones, deletes all rows from uber_trips.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OfferSqlQuery extends SharedSQLiteStatement {
    public final int variant;

    public OfferSqlQuery(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.variant = i;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "UPDATE offers SET pickupAddress = '?', dropoffAddress = COALESCE(dropoffFsa, '?') WHERE pickupAddress != '?' OR dropoffAddress != COALESCE(dropoffFsa, '?')";
            case 1:
                return "DELETE FROM offers";
            case 2:
                // Bind order is outcome, confidence, id, then outcome again for the PASSED check.
                // For example, binding 'PASSED' against decision 'MANUAL_ACCEPT_CONFIRMED' updates
                // nothing, and a row whose driverOutcome is already set is skipped.
                return "UPDATE offers SET driverOutcome = ?, outcomeConfidence = ? WHERE id = ? AND driverOutcome IS NULL AND NOT (? = 'PASSED' AND decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED'))";
            case 3:
                // The second placeholder is only tested for NULL. Any non-null value stores
                // 'DRIVER', while NULL clears the confidence.
                return "UPDATE offers SET driverOutcome = ?, outcomeConfidence = CASE WHEN ? IS NULL THEN NULL ELSE 'DRIVER' END WHERE id = ?";
            case 4:
                // Confidence is replaced only where it is currently 'CONFIRMED' or 'PROBABLE', so
                // a 'DRIVER' value is left as it is.
                return "UPDATE offers SET outcomeConfidence = ? WHERE id = ? AND outcomeConfidence IN ('CONFIRMED','PROBABLE')";
            case 5:
                return "UPDATE offers SET driverOutcome = 'TOOK', outcomeConfidence = 'CONFIRMED' WHERE id = ? AND (outcomeConfidence IN ('CONFIRMED','PROBABLE') OR (driverOutcome IS NULL AND outcomeConfidence IS NULL)) AND NOT (decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED') AND COALESCE(driverOutcome,'TOOK') <> 'TOOK')";
            case 6:
                return "UPDATE offers SET driverOutcome = NULL, outcomeConfidence = NULL WHERE id = ? AND outcomeConfidence IN ('CONFIRMED','PROBABLE') AND NOT decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED')";
            case 7:
                return "DELETE FROM offer_feedback WHERE offerId = ?";
            case 8:
                return "DELETE FROM offer_feedback";
            case 9:
                return "DELETE FROM outcome_watch WHERE sig = ?";
            case 10:
                return "DELETE FROM outcome_watch";
            case 11:
                return "DELETE FROM requests";
            case 12:
                return "DELETE FROM ride_events";
            case 13:
                // Placeholders are the new offerId, the old offerId and a time cutoff. Only events
                // at or after the cutoff move; earlier ones keep the old id.
                return "UPDATE ride_events SET offerId = ? WHERE offerId = ? AND atMs >= ?";
            case 14:
                return "DELETE FROM speed_episodes";
            case 15:
                // Variant 15 fills the fare only while fareSource is NULL, so an earlier fare
                // wins. Variant 16 overwrites unconditionally and marks the row as fromPayments.
                return "UPDATE uber_trips SET fare = ?, fareSource = ? WHERE tripId = ? AND fareSource IS NULL";
            case 16:
                return "UPDATE uber_trips SET fare = ?, fareSource = 'driver', tips = ?, fromPayments = 1 WHERE tripId = ?";
            case 17:
                // IS NOT compares NULLs safely, so a row where one side is NULL and the other is
                // not still counts as different and gets updated.
                return "UPDATE uber_trips SET pickupAddress = pickupFsa, dropoffAddress = dropoffFsa WHERE pickupAddress IS NOT pickupFsa OR dropoffAddress IS NOT dropoffFsa";
            default:
                return "DELETE FROM uber_trips";
        }
    }
}
