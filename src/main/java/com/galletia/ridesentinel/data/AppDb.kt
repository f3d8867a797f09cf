package com.galletia.ridesentinel.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ride.AbRecordDao
import app.ride.AddressBackfillMigration
import app.ride.AppDaoSet
import app.ride.AppDbMigration
import app.ride.DaoHolder
import app.ride.DaoProvider
import app.ride.ExpenseDao
import app.ride.MapReportDao
import app.ride.OfferDao
import app.ride.OfferFeedbackDao
import app.ride.OutcomeWatchDao
import app.ride.RideEventDao

/**
 * The app's Room database: offers, uber_trips, requests, ab_records, offer_feedback, expenses,
 * map_reports, speed_episodes, ride_events and outcome_watch. AppDb_Impl holds the schema; the
 * DAO classes are Room's generated code.
 */
abstract class AppDb : RoomDatabase() {
    abstract fun offerDao(): OfferDao
    abstract fun tripDao(): DaoProvider
    abstract fun requestDao(): AppDaoSet
    abstract fun abRecordDao(): AbRecordDao
    abstract fun offerFeedbackDao(): OfferFeedbackDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun mapReportDao(): MapReportDao
    abstract fun speedEpisodeDao(): DaoHolder
    abstract fun rideEventDao(): RideEventDao
    abstract fun outcomeWatchDao(): OutcomeWatchDao

    companion object {
        const val NAME = "ridesentinel.db"
        const val VERSION = 16

        /**
         * Every step from version 1 to [VERSION]. The variant picks the statements of
         * AppDbMigration, so each pair of versions keeps its own variant.
         */
        @JvmField
        val MIGRATIONS: Array<Migration> = arrayOf(
            AppDbMigration(1, 2, 6),
            AppDbMigration(2, 3, 7),
            AppDbMigration(3, 4, 8),
            AppDbMigration(4, 5, 9),
            AppDbMigration(5, 6, 10),
            AppDbMigration(6, 7, 11),
            AppDbMigration(7, 8, 12),
            AppDbMigration(8, 9, 13),
            AppDbMigration(9, 10, 14),
            AppDbMigration(10, 11, 0),
            AppDbMigration(11, 12, 1),
            AppDbMigration(12, 13, 2),
            AppDbMigration(13, 14, 3),
            AppDbMigration(14, 15, 4),
            AppDbMigration(15, 16, 5),
        )

        @Volatile
        private var instance: AppDb? = null

        @Volatile
        private var owner: Context? = null

        /**
         * The one database of the process, opened on first use for the application context. A
         * database belongs to the application it was opened for; another application object
         * gets its own.
         */
        @JvmStatic
        fun get(context: Context): AppDb {
            val app = context.applicationContext
            instance?.takeIf { owner === app }?.let { return it }
            return synchronized(this) {
                instance?.takeIf { owner === app } ?: Room.databaseBuilder(app, AppDb::class.java, NAME)
                    .addMigrations(*MIGRATIONS)
                    .addCallback(AddressBackfillMigration())
                    .build()
                    .also {
                        instance = it
                        owner = app
                    }
            }
        }

        @JvmStatic
        fun getInstance(context: Context): AppDb = get(context)

        @JvmStatic
        fun getDatabase(context: Context): AppDb = get(context)

        /**
         * Steps 1 to 2 and 2 to 3: the tables that version 1 may lack, in their version 3 form
         * (later columns come with their own steps). Both steps run the same statements, so
         * either can run on a file that already has the tables.
         */
        @JvmStatic
        fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `kind` TEXT NOT NULL, `target` TEXT NOT NULL, `requestSummary` TEXT NOT NULL, `status` TEXT NOT NULL, `httpCode` INTEGER, `latencyMs` INTEGER, `responseSummary` TEXT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `uber_trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `requestTimeUtcMs` INTEGER, `dropoffTimeUtcMs` INTEGER, `fare` REAL, `distanceKm` REAL, `durationMin` REAL, `city` TEXT, `pickupAddress` TEXT, `dropoffAddress` TEXT, `pickupFsa` TEXT, `dropoffFsa` TEXT, `status` TEXT, `dowHour` INTEGER)")
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_uber_trips_tripId` ON `uber_trips` (`tripId`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `ab_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `fare` REAL NOT NULL, `pickupKm` REAL NOT NULL, `dropoffFsa` TEXT, `engineAccept` INTEGER NOT NULL, `userAccept` INTEGER NOT NULL, `score` REAL NOT NULL)")
        }
    }
}
