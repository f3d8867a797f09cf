package app.ride;

/**
 * Rows that already hold the target values are skipped, so running this again changes nothing.
 */
public final class AddressBackfillMigration extends Y1.r_2 {
    @Override
    public final void a(d2.b_2 db) {
        // Replaces any stored offer address that is not already a placeholder.
        db.n("UPDATE offers SET pickupAddress='?', dropoffAddress=COALESCE(dropoffFsa,'?') WHERE pickupAddress!='?' OR dropoffAddress!=COALESCE(dropoffFsa,'?')");
    }
}
