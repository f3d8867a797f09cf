package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The second set of AppDb's fixed statements (the first is app.ride.OfferSqlQuery), with variant
 * picking the SQL: 21 ab_records, 22 and 23 expenses, 24 to 26 map_reports, 27 to 29 offers.
 * Placeholders are bound by the task that acquires the statement, in the order written here.
 */
public final class StatementAdapter extends SharedSQLiteStatement {
    public final int variant;

    public StatementAdapter(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 21:
                return "DELETE FROM ab_records";
            case 22:
                return "DELETE FROM expenses WHERE id = ?";
            case 23:
                return "DELETE FROM expenses";
            case 24:
                // Placeholders are the mirror value, then the report id.
                return "UPDATE map_reports SET mirror = ? WHERE id = ?";
            case 25:
                // Keeps the 500 newest reports; older ones are dropped after each new report.
                return "DELETE FROM map_reports WHERE id NOT IN (SELECT id FROM map_reports ORDER BY atMs DESC LIMIT 500)";
            case 26:
                return "DELETE FROM map_reports WHERE id = ?";
            case 27:
                return "UPDATE offers SET cancelFee = ? WHERE id = ?";
            case 28:
                // actualFare, actualTip, actualMins, energyCost, reconciledAtMs, then the offer id.
                return "UPDATE offers SET actualFare = ?, actualTip = ?, actualMins = ?, energyCost = ?, reconciledAtMs = ? WHERE id = ?";
            default:
                // decision, score, reasons, then the offer id.
                return "UPDATE offers SET decision = ?, score = ?, reasons = ? WHERE id = ?";
        }
    }
}
