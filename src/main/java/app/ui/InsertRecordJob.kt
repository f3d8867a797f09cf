/*
 * Copies an Expense into an ExpenseEntity one field at a time, in constructor order. It then hands
 * the entity and the DAO to a DetectorTask, which Room runs inside a transaction on the DAO's
 * database.
 */
package app.ui

import app.ordering.Expense
import app.ride.ExpenseEntity
import app.ride.ExpenseRepository
import androidx.room.CoroutinesRoom
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl

class InsertRecordJob(val repository: ExpenseRepository, val expense: Expense) {

    suspend operator fun invoke() {
        // Category and source are stored by enum name, so renaming a constant changes what
        // later rows store.
        val entity = ExpenseEntity(
            expense.id,
            expense.atMs,
            expense.category.name,
            expense.amount,
            expense.currency,
            expense.vendor,
            expense.note,
            expense.odometerKm,
            expense.kwh,
            expense.source.name,
            expense.receiptPath,
        )
        val dao = repository.dao
        // The cast throws ClassCastException if dao.db is any type other than AppDb_Impl.
        CoroutinesRoom.execute(dao.db as AppDb_Impl, true, DetectorTask(3, dao, entity))
    }
}
