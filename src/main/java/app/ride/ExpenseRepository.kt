/*
 * Reads and removes expense records through Room and turns each stored row into an Expense. A live
 * flow and a date-range query both read the expenses table newest first. Deleting also removes the
 * expense's receipt file.
 */
package app.ride

import android.content.Context
import android.os.CancellationSignal

import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.data.AppDb_Impl

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.detect.DetectorTask
import app.ordering.Expense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import java.io.File

class ExpenseRepository(ctx: Context) {
    val dao = AppDb.getInstance(ctx.applicationContext).expenseDao()
    /**
     * Room re-runs the query and emits a new list whenever the expenses table changes.
     */
    @Suppress("UNCHECKED_CAST")
    val expensesFlow = (CoroutinesRoom.createFlow(
        dao.db as AppDb_Impl, false,
        arrayOf("expenses"),
        FindOffersTask(dao, RoomSQLiteQuery.acquire("SELECT * FROM expenses ORDER BY atMs DESC", 0), 2)
    ) as Flow<List<ExpenseEntity>>).map { entities -> entities.map { it.toExpense() } }

    suspend fun getExpensesBetween(from: Long, to: Long): List<Expense> {
        // The range is half-open: with from 1000 and to 2000, a row at 1000 is included but a row
        // at 2000 is not.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM expenses WHERE atMs >= ? AND atMs < ? ORDER BY atMs DESC", 2)
        query.bindLong(1, from)
        query.bindLong(2, to)
        val signal = CancellationSignal()
        val entities = CoroutinesRoom.execute(dao.db as AppDb_Impl, false, signal, FindOffersTask(dao, query, 0)) as Iterable<ExpenseEntity>
        return entities.map { it.toExpense() }
    }

    suspend fun deleteExpense(id: String) {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM expenses WHERE id = ?", 1)
        query.bindString(1, id)
        val signal = CancellationSignal()
        // The row is read before the transactional call, so its receipt path is still known
        // afterwards.
        val entity = CoroutinesRoom.execute(dao.db as AppDb_Impl, false, signal, FindOffersTask(dao, query, 1)) as ExpenseEntity?
        CoroutinesRoom.execute(dao.db as AppDb_Impl, true, DetectorTask(5, dao, id))
        // Only a non-empty path is tried, and runCatching drops any failure to delete the file.
        entity?.receiptPath?.takeIf { it.isNotEmpty() }?.let { path -> runCatching { File(path).delete() } }
    }
}
