package com.galletia.ridesentinel.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ride.AbRecordDao;
import app.ride.AppDaoSet;
import app.ride.DaoHolder;
import app.ride.DaoProvider;
import app.ride.ExpenseDao;
import app.ride.MapReportDao;
import app.ride.OfferDao;
import app.ride.OfferFeedbackDao;
import app.ride.OutcomeWatchDao;
import app.ride.RideEventDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDb: the version 16 schema (created on a new file, checked after
 * every migration), the invalidation tracker over the ten tables and the DAOs, each built once.
 */
public final class AppDb_Impl extends AppDb {
    private volatile OfferDao _offerDao;
    private volatile DaoProvider _tripDao;
    private volatile AppDaoSet _requestDao;
    private volatile AbRecordDao _abRecordDao;
    private volatile OfferFeedbackDao _offerFeedbackDao;
    private volatile ExpenseDao _expenseDao;
    private volatile MapReportDao _mapReportDao;
    private volatile DaoHolder _speedEpisodeDao;
    private volatile RideEventDao _rideEventDao;
    private volatile OutcomeWatchDao _outcomeWatchDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `offers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `product` TEXT NOT NULL, `fare` REAL NOT NULL, `priorityBonus` REAL NOT NULL, `riderRating` REAL, `pickupMins` INTEGER NOT NULL, `pickupKm` REAL NOT NULL, `tripMins` INTEGER NOT NULL, `tripKm` REAL NOT NULL, `pickupAddress` TEXT NOT NULL, `dropoffAddress` TEXT NOT NULL, `dropoffFsa` TEXT, `isMatch` INTEGER NOT NULL, `hasExtraDestination` INTEGER NOT NULL, `dollarsPerHour` REAL NOT NULL, `dollarsPerKm` REAL NOT NULL, `decision` TEXT NOT NULL, `score` REAL NOT NULL, `reasons` TEXT NOT NULL, `lat` REAL, `lng` REAL, `actualFare` REAL, `actualTip` REAL, `actualMins` INTEGER, `energyCost` REAL, `reconciledAtMs` INTEGER, `driverOutcome` TEXT, `outcomeConfidence` TEXT, `cancelFee` REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `kind` TEXT NOT NULL, `target` TEXT NOT NULL, `requestSummary` TEXT NOT NULL, `status` TEXT NOT NULL, `httpCode` INTEGER, `latencyMs` INTEGER, `responseSummary` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `uber_trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `requestTimeUtcMs` INTEGER, `dropoffTimeUtcMs` INTEGER, `fare` REAL, `distanceKm` REAL, `durationMin` REAL, `city` TEXT, `pickupAddress` TEXT, `dropoffAddress` TEXT, `pickupFsa` TEXT, `dropoffFsa` TEXT, `status` TEXT, `dowHour` INTEGER, `fareSource` TEXT, `tips` REAL, `fromPayments` INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_uber_trips_tripId` ON `uber_trips` (`tripId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ab_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `fare` REAL NOT NULL, `pickupKm` REAL NOT NULL, `dropoffFsa` TEXT, `engineAccept` INTEGER NOT NULL, `userAccept` INTEGER NOT NULL, `score` REAL NOT NULL, `offerId` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `offer_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `offerId` INTEGER, `kind` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `note` TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_feedback_offerId` ON `offer_feedback` (`offerId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` TEXT NOT NULL, `atMs` INTEGER NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `vendor` TEXT NOT NULL, `note` TEXT NOT NULL, `odometerKm` REAL, `kwh` REAL, `source` TEXT NOT NULL, `receiptPath` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_atMs` ON `expenses` (`atMs`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `map_reports` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `atMs` INTEGER NOT NULL, `lat` REAL, `lng` REAL, `accuracyM` REAL, `speedMps` REAL, `bearingDeg` REAL, `rideState` TEXT NOT NULL, `mirror` TEXT, `uploaded` INTEGER NOT NULL, `rejected` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_reports_atMs` ON `map_reports` (`atMs`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_reports_uploaded` ON `map_reports` (`uploaded`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `speed_episodes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startMs` INTEGER NOT NULL, `endMs` INTEGER NOT NULL, `maxOverKmh` INTEGER NOT NULL, `roadClass` TEXT NOT NULL, `usedFallback` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_speed_episodes_startMs` ON `speed_episodes` (`startMs`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ride_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `atMs` INTEGER NOT NULL, `kind` TEXT NOT NULL, `offerId` INTEGER, `rideKey` INTEGER)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ride_events_offerId` ON `ride_events` (`offerId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ride_events_atMs` ON `ride_events` (`atMs`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `outcome_watch` (`sig` TEXT NOT NULL, `offerId` INTEGER, `seenAtMs` INTEGER NOT NULL, `engineAccept` INTEGER NOT NULL, `score` REAL NOT NULL, `fare` REAL NOT NULL, `pickupKm` REAL NOT NULL, `pickupFsa` TEXT, `dropoffFsa` TEXT, `pickupTokens` TEXT NOT NULL, `dropoffTokens` TEXT NOT NULL, `creditedAtMs` INTEGER, `confidence` TEXT, `rivalOf` TEXT, PRIMARY KEY(`sig`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c4bf740720c78f3928eb43e3869d273')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `offers`");
                db.execSQL("DROP TABLE IF EXISTS `requests`");
                db.execSQL("DROP TABLE IF EXISTS `uber_trips`");
                db.execSQL("DROP TABLE IF EXISTS `ab_records`");
                db.execSQL("DROP TABLE IF EXISTS `offer_feedback`");
                db.execSQL("DROP TABLE IF EXISTS `expenses`");
                db.execSQL("DROP TABLE IF EXISTS `map_reports`");
                db.execSQL("DROP TABLE IF EXISTS `speed_episodes`");
                db.execSQL("DROP TABLE IF EXISTS `ride_events`");
                db.execSQL("DROP TABLE IF EXISTS `outcome_watch`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsOffers = new HashMap<String, TableInfo.Column>(30);
                _columnsOffers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("timestampMs", new TableInfo.Column("timestampMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("product", new TableInfo.Column("product", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("fare", new TableInfo.Column("fare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("priorityBonus", new TableInfo.Column("priorityBonus", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("riderRating", new TableInfo.Column("riderRating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("pickupMins", new TableInfo.Column("pickupMins", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("pickupKm", new TableInfo.Column("pickupKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("tripMins", new TableInfo.Column("tripMins", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("tripKm", new TableInfo.Column("tripKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("pickupAddress", new TableInfo.Column("pickupAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("dropoffAddress", new TableInfo.Column("dropoffAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("dropoffFsa", new TableInfo.Column("dropoffFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("isMatch", new TableInfo.Column("isMatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("hasExtraDestination", new TableInfo.Column("hasExtraDestination", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("dollarsPerHour", new TableInfo.Column("dollarsPerHour", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("dollarsPerKm", new TableInfo.Column("dollarsPerKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("decision", new TableInfo.Column("decision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("reasons", new TableInfo.Column("reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("actualFare", new TableInfo.Column("actualFare", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("actualTip", new TableInfo.Column("actualTip", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("actualMins", new TableInfo.Column("actualMins", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("energyCost", new TableInfo.Column("energyCost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("reconciledAtMs", new TableInfo.Column("reconciledAtMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("driverOutcome", new TableInfo.Column("driverOutcome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("outcomeConfidence", new TableInfo.Column("outcomeConfidence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffers.put("cancelFee", new TableInfo.Column("cancelFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOffers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOffers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOffers = new TableInfo("offers", _columnsOffers, _foreignKeysOffers, _indicesOffers);
                final TableInfo _existingOffers = TableInfo.read(db, "offers");
                if (!_infoOffers.equals(_existingOffers)) {
                    return new RoomOpenHelper.ValidationResult(false, "offers(app.ride.OfferLogEntry).\n Expected:\n" + _infoOffers + "\n Found:\n" + _existingOffers);
                }
                final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(9);
                _columnsRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("timestampMs", new TableInfo.Column("timestampMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("target", new TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("requestSummary", new TableInfo.Column("requestSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("httpCode", new TableInfo.Column("httpCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("latencyMs", new TableInfo.Column("latencyMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequests.put("responseSummary", new TableInfo.Column("responseSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRequests = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRequests = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests);
                final TableInfo _existingRequests = TableInfo.read(db, "requests");
                if (!_infoRequests.equals(_existingRequests)) {
                    return new RoomOpenHelper.ValidationResult(false, "requests(app.ride.RequestLogEntry).\n Expected:\n" + _infoRequests + "\n Found:\n" + _existingRequests);
                }
                final HashMap<String, TableInfo.Column> _columnsUberTrips = new HashMap<String, TableInfo.Column>(17);
                _columnsUberTrips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("requestTimeUtcMs", new TableInfo.Column("requestTimeUtcMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("dropoffTimeUtcMs", new TableInfo.Column("dropoffTimeUtcMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("fare", new TableInfo.Column("fare", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("distanceKm", new TableInfo.Column("distanceKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("durationMin", new TableInfo.Column("durationMin", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("pickupAddress", new TableInfo.Column("pickupAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("dropoffAddress", new TableInfo.Column("dropoffAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("pickupFsa", new TableInfo.Column("pickupFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("dropoffFsa", new TableInfo.Column("dropoffFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("dowHour", new TableInfo.Column("dowHour", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("fareSource", new TableInfo.Column("fareSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("tips", new TableInfo.Column("tips", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUberTrips.put("fromPayments", new TableInfo.Column("fromPayments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUberTrips = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUberTrips = new HashSet<TableInfo.Index>(1);
                _indicesUberTrips.add(new TableInfo.Index("index_uber_trips_tripId", true, Arrays.asList("tripId"), Arrays.asList("ASC")));
                final TableInfo _infoUberTrips = new TableInfo("uber_trips", _columnsUberTrips, _foreignKeysUberTrips, _indicesUberTrips);
                final TableInfo _existingUberTrips = TableInfo.read(db, "uber_trips");
                if (!_infoUberTrips.equals(_existingUberTrips)) {
                    return new RoomOpenHelper.ValidationResult(false, "uber_trips(app.ride.UberTrip).\n Expected:\n" + _infoUberTrips + "\n Found:\n" + _existingUberTrips);
                }
                final HashMap<String, TableInfo.Column> _columnsAbRecords = new HashMap<String, TableInfo.Column>(9);
                _columnsAbRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("timestampMs", new TableInfo.Column("timestampMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("fare", new TableInfo.Column("fare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("pickupKm", new TableInfo.Column("pickupKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("dropoffFsa", new TableInfo.Column("dropoffFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("engineAccept", new TableInfo.Column("engineAccept", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("userAccept", new TableInfo.Column("userAccept", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAbRecords.put("offerId", new TableInfo.Column("offerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAbRecords = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAbRecords = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAbRecords = new TableInfo("ab_records", _columnsAbRecords, _foreignKeysAbRecords, _indicesAbRecords);
                final TableInfo _existingAbRecords = TableInfo.read(db, "ab_records");
                if (!_infoAbRecords.equals(_existingAbRecords)) {
                    return new RoomOpenHelper.ValidationResult(false, "ab_records(app.ride.AbRecord).\n Expected:\n" + _infoAbRecords + "\n Found:\n" + _existingAbRecords);
                }
                final HashMap<String, TableInfo.Column> _columnsOfferFeedback = new HashMap<String, TableInfo.Column>(5);
                _columnsOfferFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfferFeedback.put("offerId", new TableInfo.Column("offerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfferFeedback.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfferFeedback.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfferFeedback.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOfferFeedback = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfferFeedback = new HashSet<TableInfo.Index>(1);
                _indicesOfferFeedback.add(new TableInfo.Index("index_offer_feedback_offerId", false, Arrays.asList("offerId"), Arrays.asList("ASC")));
                final TableInfo _infoOfferFeedback = new TableInfo("offer_feedback", _columnsOfferFeedback, _foreignKeysOfferFeedback, _indicesOfferFeedback);
                final TableInfo _existingOfferFeedback = TableInfo.read(db, "offer_feedback");
                if (!_infoOfferFeedback.equals(_existingOfferFeedback)) {
                    return new RoomOpenHelper.ValidationResult(false, "offer_feedback(app.ride.OfferFeedback).\n Expected:\n" + _infoOfferFeedback + "\n Found:\n" + _existingOfferFeedback);
                }
                final HashMap<String, TableInfo.Column> _columnsExpenses = new HashMap<String, TableInfo.Column>(11);
                _columnsExpenses.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("atMs", new TableInfo.Column("atMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("vendor", new TableInfo.Column("vendor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("odometerKm", new TableInfo.Column("odometerKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("kwh", new TableInfo.Column("kwh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExpenses.put("receiptPath", new TableInfo.Column("receiptPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExpenses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExpenses = new HashSet<TableInfo.Index>(1);
                _indicesExpenses.add(new TableInfo.Index("index_expenses_atMs", false, Arrays.asList("atMs"), Arrays.asList("ASC")));
                final TableInfo _infoExpenses = new TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses, _indicesExpenses);
                final TableInfo _existingExpenses = TableInfo.read(db, "expenses");
                if (!_infoExpenses.equals(_existingExpenses)) {
                    return new RoomOpenHelper.ValidationResult(false, "expenses(app.ride.ExpenseEntity).\n Expected:\n" + _infoExpenses + "\n Found:\n" + _existingExpenses);
                }
                final HashMap<String, TableInfo.Column> _columnsMapReports = new HashMap<String, TableInfo.Column>(13);
                _columnsMapReports.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("atMs", new TableInfo.Column("atMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("accuracyM", new TableInfo.Column("accuracyM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("speedMps", new TableInfo.Column("speedMps", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("bearingDeg", new TableInfo.Column("bearingDeg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("rideState", new TableInfo.Column("rideState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("mirror", new TableInfo.Column("mirror", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapReports.put("rejected", new TableInfo.Column("rejected", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMapReports = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMapReports = new HashSet<TableInfo.Index>(2);
                _indicesMapReports.add(new TableInfo.Index("index_map_reports_atMs", false, Arrays.asList("atMs"), Arrays.asList("ASC")));
                _indicesMapReports.add(new TableInfo.Index("index_map_reports_uploaded", false, Arrays.asList("uploaded"), Arrays.asList("ASC")));
                final TableInfo _infoMapReports = new TableInfo("map_reports", _columnsMapReports, _foreignKeysMapReports, _indicesMapReports);
                final TableInfo _existingMapReports = TableInfo.read(db, "map_reports");
                if (!_infoMapReports.equals(_existingMapReports)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_reports(app.ride.MapReportEntity).\n Expected:\n" + _infoMapReports + "\n Found:\n" + _existingMapReports);
                }
                final HashMap<String, TableInfo.Column> _columnsSpeedEpisodes = new HashMap<String, TableInfo.Column>(6);
                _columnsSpeedEpisodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpeedEpisodes.put("startMs", new TableInfo.Column("startMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpeedEpisodes.put("endMs", new TableInfo.Column("endMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpeedEpisodes.put("maxOverKmh", new TableInfo.Column("maxOverKmh", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpeedEpisodes.put("roadClass", new TableInfo.Column("roadClass", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpeedEpisodes.put("usedFallback", new TableInfo.Column("usedFallback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedEpisodes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSpeedEpisodes = new HashSet<TableInfo.Index>(1);
                _indicesSpeedEpisodes.add(new TableInfo.Index("index_speed_episodes_startMs", false, Arrays.asList("startMs"), Arrays.asList("ASC")));
                final TableInfo _infoSpeedEpisodes = new TableInfo("speed_episodes", _columnsSpeedEpisodes, _foreignKeysSpeedEpisodes, _indicesSpeedEpisodes);
                final TableInfo _existingSpeedEpisodes = TableInfo.read(db, "speed_episodes");
                if (!_infoSpeedEpisodes.equals(_existingSpeedEpisodes)) {
                    return new RoomOpenHelper.ValidationResult(false, "speed_episodes(app.ride.SpeedEpisode).\n Expected:\n" + _infoSpeedEpisodes + "\n Found:\n" + _existingSpeedEpisodes);
                }
                final HashMap<String, TableInfo.Column> _columnsRideEvents = new HashMap<String, TableInfo.Column>(5);
                _columnsRideEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRideEvents.put("atMs", new TableInfo.Column("atMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRideEvents.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRideEvents.put("offerId", new TableInfo.Column("offerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRideEvents.put("rideKey", new TableInfo.Column("rideKey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRideEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRideEvents = new HashSet<TableInfo.Index>(2);
                _indicesRideEvents.add(new TableInfo.Index("index_ride_events_offerId", false, Arrays.asList("offerId"), Arrays.asList("ASC")));
                _indicesRideEvents.add(new TableInfo.Index("index_ride_events_atMs", false, Arrays.asList("atMs"), Arrays.asList("ASC")));
                final TableInfo _infoRideEvents = new TableInfo("ride_events", _columnsRideEvents, _foreignKeysRideEvents, _indicesRideEvents);
                final TableInfo _existingRideEvents = TableInfo.read(db, "ride_events");
                if (!_infoRideEvents.equals(_existingRideEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "ride_events(app.ride.RideEvent).\n Expected:\n" + _infoRideEvents + "\n Found:\n" + _existingRideEvents);
                }
                final HashMap<String, TableInfo.Column> _columnsOutcomeWatch = new HashMap<String, TableInfo.Column>(14);
                _columnsOutcomeWatch.put("sig", new TableInfo.Column("sig", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("offerId", new TableInfo.Column("offerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("seenAtMs", new TableInfo.Column("seenAtMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("engineAccept", new TableInfo.Column("engineAccept", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("fare", new TableInfo.Column("fare", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("pickupKm", new TableInfo.Column("pickupKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("pickupFsa", new TableInfo.Column("pickupFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("dropoffFsa", new TableInfo.Column("dropoffFsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("pickupTokens", new TableInfo.Column("pickupTokens", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("dropoffTokens", new TableInfo.Column("dropoffTokens", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("creditedAtMs", new TableInfo.Column("creditedAtMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("confidence", new TableInfo.Column("confidence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOutcomeWatch.put("rivalOf", new TableInfo.Column("rivalOf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOutcomeWatch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOutcomeWatch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOutcomeWatch = new TableInfo("outcome_watch", _columnsOutcomeWatch, _foreignKeysOutcomeWatch, _indicesOutcomeWatch);
                final TableInfo _existingOutcomeWatch = TableInfo.read(db, "outcome_watch");
                if (!_infoOutcomeWatch.equals(_existingOutcomeWatch)) {
                    return new RoomOpenHelper.ValidationResult(false, "outcome_watch(app.ride.OutcomeWatchRow).\n Expected:\n" + _infoOutcomeWatch + "\n Found:\n" + _existingOutcomeWatch);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7c4bf740720c78f3928eb43e3869d273", "7c4bf740720c78f3928eb43e3869d273");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offers", "requests", "uber_trips", "ab_records", "offer_feedback", "expenses", "map_reports", "speed_episodes", "ride_events", "outcome_watch");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `offers`");
            _db.execSQL("DELETE FROM `requests`");
            _db.execSQL("DELETE FROM `uber_trips`");
            _db.execSQL("DELETE FROM `ab_records`");
            _db.execSQL("DELETE FROM `offer_feedback`");
            _db.execSQL("DELETE FROM `expenses`");
            _db.execSQL("DELETE FROM `map_reports`");
            _db.execSQL("DELETE FROM `speed_episodes`");
            _db.execSQL("DELETE FROM `ride_events`");
            _db.execSQL("DELETE FROM `outcome_watch`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap<Class<?>, List<Class<?>>>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public OfferDao offerDao() {
        if (_offerDao != null) {
            return _offerDao;
        }
        synchronized (this) {
            if (_offerDao == null) {
                _offerDao = new OfferDao(this);
            }
            return _offerDao;
        }
    }

    @Override
    public DaoProvider tripDao() {
        if (_tripDao != null) {
            return _tripDao;
        }
        synchronized (this) {
            if (_tripDao == null) {
                _tripDao = new DaoProvider(this);
            }
            return _tripDao;
        }
    }

    @Override
    public AppDaoSet requestDao() {
        if (_requestDao != null) {
            return _requestDao;
        }
        synchronized (this) {
            if (_requestDao == null) {
                _requestDao = new AppDaoSet(this);
            }
            return _requestDao;
        }
    }

    @Override
    public AbRecordDao abRecordDao() {
        if (_abRecordDao != null) {
            return _abRecordDao;
        }
        synchronized (this) {
            if (_abRecordDao == null) {
                _abRecordDao = new AbRecordDao(this);
            }
            return _abRecordDao;
        }
    }

    @Override
    public OfferFeedbackDao offerFeedbackDao() {
        if (_offerFeedbackDao != null) {
            return _offerFeedbackDao;
        }
        synchronized (this) {
            if (_offerFeedbackDao == null) {
                _offerFeedbackDao = new OfferFeedbackDao(this);
            }
            return _offerFeedbackDao;
        }
    }

    @Override
    public ExpenseDao expenseDao() {
        if (_expenseDao != null) {
            return _expenseDao;
        }
        synchronized (this) {
            if (_expenseDao == null) {
                _expenseDao = new ExpenseDao(this);
            }
            return _expenseDao;
        }
    }

    @Override
    public MapReportDao mapReportDao() {
        if (_mapReportDao != null) {
            return _mapReportDao;
        }
        synchronized (this) {
            if (_mapReportDao == null) {
                _mapReportDao = new MapReportDao(this);
            }
            return _mapReportDao;
        }
    }

    @Override
    public DaoHolder speedEpisodeDao() {
        if (_speedEpisodeDao != null) {
            return _speedEpisodeDao;
        }
        synchronized (this) {
            if (_speedEpisodeDao == null) {
                _speedEpisodeDao = new DaoHolder(this);
            }
            return _speedEpisodeDao;
        }
    }

    @Override
    public RideEventDao rideEventDao() {
        if (_rideEventDao != null) {
            return _rideEventDao;
        }
        synchronized (this) {
            if (_rideEventDao == null) {
                _rideEventDao = new RideEventDao(this);
            }
            return _rideEventDao;
        }
    }

    @Override
    public OutcomeWatchDao outcomeWatchDao() {
        if (_outcomeWatchDao != null) {
            return _outcomeWatchDao;
        }
        synchronized (this) {
            if (_outcomeWatchDao == null) {
                _outcomeWatchDao = new OutcomeWatchDao(this);
            }
            return _outcomeWatchDao;
        }
    }
}
