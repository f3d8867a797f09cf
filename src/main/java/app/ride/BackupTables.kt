package app.ride

import androidx.room.withTransaction
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.first

/** The rows of the tables a backup holds, read from and written to the app's database. */
class BackupTables(
    val offers: List<OfferLogEntry>,
    val trips: List<UberTrip>,
    val requests: List<RequestLogEntry>,
    val ab: List<AbRecord>,
    val feedback: List<OfferFeedback>,
    val expenses: List<ExpenseEntity>,
    val rideEvents: List<RideEvent>,
) {
    /**
     * Replaces every row of these tables with the ones held here, in one transaction: a failure
     * leaves the tables as they were. Rows keep their ids, so feedback and ride events still point
     * at their offers.
     */
    suspend fun write(db: AppDb) {
        db.withTransaction {
            val sql = db.openHelper.writableDatabase
            for (table in TABLES) sql.execSQL("DELETE FROM $table")
            db.offerDao().insertAll(offers)
            db.tripDao().insertTrips(trips)
            db.requestDao().insertAll(requests)
            db.abRecordDao().insertAll(ab)
            db.offerFeedbackDao().insertAll(feedback)
            db.expenseDao().insertAll(expenses)
            db.rideEventDao().insertAll(rideEvents)
        }
    }

    companion object {
        /** The tables, children before the offers they point at. */
        private val TABLES = listOf("ride_events", "offer_feedback", "ab_records", "requests", "uber_trips", "expenses", "offers")

        /** Every row of the backed-up tables as they are now. */
        suspend fun read(db: AppDb) = BackupTables(
            offers = db.offerDao().loadOffersSince(Long.MIN_VALUE),
            trips = db.tripDao().all().first(),
            requests = db.requestDao().listAll(),
            ab = db.abRecordDao().getAll(),
            feedback = db.offerFeedbackDao().listAll(),
            expenses = db.expenseDao().listAllExpenses().first(),
            rideEvents = db.rideEventDao().allOnce(),
        )
    }
}
