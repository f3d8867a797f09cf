package app.ride

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.db.InsertAdapter
import app.db.StatementAdapter
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl
import kotlinx.coroutines.flow.Flow

/** Room's data access for the expenses table. */
class ExpenseDao(@JvmField val db: AppDb_Impl) {
    /** Inserts or replaces the expense with the same id. */
    @JvmField
    val updateAdapter = InsertAdapter(db, 8)

    /** Inserts, keeping an expense already stored under the same id. */
    @JvmField
    val insertAdapter = InsertAdapter(db, 9)

    /** DELETE FROM expenses WHERE id = ? */
    @JvmField
    val deleteStatement = StatementAdapter(db, 22)

    /** DELETE FROM expenses */
    @JvmField
    val deleteAllStatement = StatementAdapter(db, 23)

    internal suspend fun upsert(expense: ExpenseEntity) {
        CoroutinesRoom.execute(db, true, DetectorTask(3, this, expense))
    }

    internal suspend fun insertAll(expenses: List<ExpenseEntity>) {
        CoroutinesRoom.execute(db, true, DetectorTask(4, this, expenses))
    }

    suspend fun deleteById(id: String) {
        CoroutinesRoom.execute(db, true, DetectorTask(5, this, id))
    }

    /** Every expense, newest first, re-read whenever the table changes. */
    @Suppress("UNCHECKED_CAST")
    internal fun listAllExpenses(): Flow<List<ExpenseEntity>> =
        CoroutinesRoom.createFlow(
            db, false, arrayOf("expenses"),
            FindOffersTask(this, RoomSQLiteQuery.acquire("SELECT * FROM expenses ORDER BY atMs DESC", 0), 2),
        ) as Flow<List<ExpenseEntity>>
}
