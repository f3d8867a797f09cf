package app.ride

import android.content.Context
import android.os.CancellationSignal

import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.data.AppDb_Impl

import db.DeleteExpenseTask
import io.sentry.config.a_2
import kotlinx.coroutines.flow.map
import sql.SqlQuery

import java.io.File

class ExpenseRepository(ctx: Context) {
    val dao = AppDb.getInstance(ctx.applicationContext).expenseDao()
    /**
     * Rows newest first; the query re-runs whenever the expenses table changes.
     */
    val expensesFlow = a_2.V(
        dao.db as AppDb_Impl,
        arrayOf("expenses"),
        ExpenseQueryCallable(dao, SqlQuery.acquire(0, "SELECT * FROM expenses ORDER BY atMs DESC"), 2)
    ).map { entities -> entities.map { it.toExpense() } }

    suspend fun getExpensesBetween(from: Long, to: Long): List<Expense> {
        // Half-open range: from is included and to is excluded, so adjacent ranges never share a
        // row.
        val query = SqlQuery.acquire(2, "SELECT * FROM expenses WHERE atMs >= ? AND atMs < ? ORDER BY atMs DESC")
        query.bindLong(1, from)
        query.bindLong(2, to)
        val signal = CancellationSignal()
        val entities = a_2.X(dao.db as AppDb_Impl, signal, ExpenseQueryCallable(dao, query, 0)) as Iterable<ExpenseEntity>
        return entities.map { it.toExpense() }
    }

    suspend fun deleteExpense(id: String) {
        val query = SqlQuery.acquire(1, "SELECT * FROM expenses WHERE id = ?")
        query.bindString(1, id)
        val signal = CancellationSignal()
        // Read before the delete so the receipt path is still known once the row is gone.
        val entity = a_2.X(dao.db as AppDb_Impl, signal, ExpenseQueryCallable(dao, query, 1)) as ExpenseEntity?
        a_2.Y(dao.db as AppDb_Impl, DeleteExpenseTask(5, dao, id))
        // A null or empty path is skipped, and a failed file delete is ignored after the row is
        // removed.
        entity?.receiptPath?.takeIf { it.isNotEmpty() }?.let { path -> runCatching { File(path).delete() } }
    }
}
