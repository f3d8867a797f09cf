package app.ride;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Rows that already hold the target values are skipped, so running this again changes nothing.
 */
public final class AddressBackfillMigration extends RoomDatabase.Callback {
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Replaces any stored offer address that is not already a placeholder.
        db.execSQL("UPDATE offers SET pickupAddress='?', dropoffAddress=COALESCE(dropoffFsa,'?') WHERE pickupAddress!='?' OR dropoffAddress!=COALESCE(dropoffFsa,'?')");
    }
}
