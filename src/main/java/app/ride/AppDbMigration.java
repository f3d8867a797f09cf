/*
 * Runs one Room migration step between two schema versions, and variant picks the SQL. Each branch
 * runs its statements in order and returns. Any variant outside 0 to 13 adds driverOutcome to
 * offers and offerId to ab_records. Several branches read or alter tables and columns that other
 * branches create. The version pairs each instance is registered for must therefore run those
 * steps first.
 */
package app.ride;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galletia.ridesentinel.data.AppDb;

import java.io.IOException;

public final class AppDbMigration extends Migration {
    public final int variant;

    public AppDbMigration(int startVersion, int endVersion, int variant) {
        super(startVersion, endVersion);
        this.variant = variant;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        switch (this.variant) {
            case 0:
                // Copies the newest feedback kind onto offers that have no driverOutcome. Ties on
                // createdAtMs are broken by id, so two rows with the same timestamp resolve to the
                // higher id. The subquery is repeated in WHERE, so offers whose newest feedback is
                // neither TOOK nor PASSED keep NULL. This step needs driverOutcome and
                // offer_feedback to exist already.
                db.execSQL("UPDATE `offers` SET `driverOutcome` = (\n                     SELECT f.`kind` FROM `offer_feedback` f\n                     WHERE f.`offerId` = `offers`.`id`\n                     ORDER BY f.`createdAtMs` DESC, f.`id` DESC LIMIT 1)\n                   WHERE `driverOutcome` IS NULL\n                     AND (SELECT f.`kind` FROM `offer_feedback` f\n                          WHERE f.`offerId` = `offers`.`id`\n                          ORDER BY f.`createdAtMs` DESC, f.`id` DESC LIMIT 1) IN ('TOOK', 'PASSED')");
                return;
            case 1:
                // CREATE with IF NOT EXISTS lets this step run on a database that already has the
                // table or index without failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `speed_episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `maxOverKmh` INTEGER NOT NULL, `roadClass` TEXT NOT NULL, `usedFallback` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_speed_episodes_startMs` ON `speed_episodes` (`startMs`)");
                return;
            case 2:
                db.execSQL("CREATE TABLE IF NOT EXISTS `ride_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `atMs` INTEGER NOT NULL, `kind` TEXT NOT NULL, `offerId` INTEGER, `rideKey` INTEGER)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ride_events_offerId` ON `ride_events` (`offerId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ride_events_atMs` ON `ride_events` (`atMs`)");
                return;
            case 3:
                // ADD COLUMN has no IF NOT EXISTS form, so this throws if fareSource already
                // exists. Existing rows get NULL.
                db.execSQL("ALTER TABLE `uber_trips` ADD COLUMN `fareSource` TEXT");
                return;
            case 4:
                db.execSQL("ALTER TABLE `uber_trips` ADD COLUMN `tips` REAL");
                db.execSQL("ALTER TABLE `uber_trips` ADD COLUMN `fromPayments` INTEGER");
                return;
            case 5:
                db.execSQL("ALTER TABLE `offers` ADD COLUMN `outcomeConfidence` TEXT");
                db.execSQL("ALTER TABLE `offers` ADD COLUMN `cancelFee` REAL");
                // Marks only offers that have both a driverOutcome and a TOOK or PASSED feedback
                // row. All other offers keep a NULL confidence.
                db.execSQL("UPDATE `offers` SET `outcomeConfidence` = 'DRIVER' WHERE `driverOutcome` IS NOT NULL AND `id` IN (SELECT `offerId` FROM `offer_feedback` WHERE `offerId` IS NOT NULL AND `kind` IN ('TOOK','PASSED'))");
                // outcome_watch is keyed by the text column sig, so a second row with the same sig
                // conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `outcome_watch` (`sig` TEXT NOT NULL, `offerId` INTEGER, `seenAtMs` INTEGER NOT NULL, `engineAccept` INTEGER NOT NULL, `score` REAL NOT NULL, `fare` REAL NOT NULL, `pickupKm` REAL NOT NULL, `pickupFsa` TEXT, `dropoffFsa` TEXT, `pickupTokens` TEXT NOT NULL, `dropoffTokens` TEXT NOT NULL, `creditedAtMs` INTEGER, `confidence` TEXT, `rivalOf` TEXT, PRIMARY KEY(`sig`))");
                return;
            case 6:
                // Variants 6 and 7 run the same AppDb.migrate.
                AppDb.migrate(db);
                return;
            case 7:
                AppDb.migrate(db);
                return;
            case 8:
                // The quotes make '?' a literal string, not a bind parameter. There is no WHERE,
                // so every offer row is overwritten. dropoffAddress takes dropoffFsa, or '?' when
                // that is NULL.
                db.execSQL("UPDATE offers SET pickupAddress='?', dropoffAddress=COALESCE(dropoffFsa,'?')");
                // Only these two decision values are renamed, and all other decisions are left as
                // they are.
                db.execSQL("UPDATE offers SET decision='LEGACY_ACCEPT_UNVERIFIED' WHERE decision IN ('ACCEPTED','MANUAL_ACCEPTED')");
                // Copies each trip's FSA columns over its address columns, NULLs included.
                db.execSQL("UPDATE uber_trips SET pickupAddress=pickupFsa, dropoffAddress=dropoffFsa");
                return;
            case 9:
                // Each of the five columns is added in its own statement, and all of them start
                // NULL.
                db.execSQL("ALTER TABLE offers ADD COLUMN actualFare REAL");
                db.execSQL("ALTER TABLE offers ADD COLUMN actualTip REAL");
                db.execSQL("ALTER TABLE offers ADD COLUMN actualMins INTEGER");
                db.execSQL("ALTER TABLE offers ADD COLUMN energyCost REAL");
                db.execSQL("ALTER TABLE offers ADD COLUMN reconciledAtMs INTEGER");
                return;
            case 10:
                db.execSQL("CREATE TABLE IF NOT EXISTS `offer_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `offerId` INTEGER, `kind` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `note` TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_feedback_offerId` ON `offer_feedback` (`offerId`)");
                return;
            case 11:
                db.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` TEXT NOT NULL, `atMs` INTEGER NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `vendor` TEXT NOT NULL, `note` TEXT NOT NULL, `odometerKm` REAL, `kwh` REAL, `source` TEXT NOT NULL, `receiptPath` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_atMs` ON `expenses` (`atMs`)");
                return;
            case 12:
                // dowHour is (strftime %w + 1) * 100 + hour, in local time. %w runs from 0 for
                // Sunday to 6, so values span 100 to 723. A Wednesday 14:05 request gives (3 + 1)
                // * 100 + 14 = 414. Dividing by 1000 turns milliseconds into the seconds that
                // unixepoch expects. Rows with a NULL requestTimeUtcMs are skipped.
                db.execSQL("UPDATE `uber_trips` SET `dowHour` = (CAST(strftime('%w', `requestTimeUtcMs` / 1000, 'unixepoch', 'localtime') AS INTEGER) + 1) * 100 + CAST(strftime('%H', `requestTimeUtcMs` / 1000, 'unixepoch', 'localtime') AS INTEGER) WHERE `requestTimeUtcMs` IS NOT NULL");
                return;
            case 13:
                // rejected has DEFAULT 0, so inserts that omit it store 0. uploaded has no
                // default, so every insert must give it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `map_reports` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `atMs` INTEGER NOT NULL, `lat` REAL, `lng` REAL, `accuracyM` REAL, `speedMps` REAL, `bearingDeg` REAL, `rideState` TEXT NOT NULL, `mirror` TEXT, `uploaded` INTEGER NOT NULL, `rejected` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_reports_atMs` ON `map_reports` (`atMs`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_reports_uploaded` ON `map_reports` (`uploaded`)");
                return;
            default:
                // Reached for every variant outside 0 to 13.
                db.execSQL("ALTER TABLE `offers` ADD COLUMN `driverOutcome` TEXT");
                db.execSQL("ALTER TABLE `ab_records` ADD COLUMN `offerId` INTEGER");
                return;
        }
    }
}
