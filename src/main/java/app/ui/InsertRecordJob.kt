package app.ui

import app.ordering.Expense
import app.ride.ExpenseEntity
import app.ride.ExpenseRepository
import app.support.DaoCall
import com.galletia.ridesentinel.data.AppDb_Impl
import io.sentry.config.a_2

class InsertRecordJob(val repository: ExpenseRepository, val expense: Expense) {

    suspend operator fun invoke() {
        // Category and paymentMethod are stored by enum name, so renaming a constant changes what
        // later rows store.
        val entity = ExpenseEntity(
            expense.id,
            expense.createdAt,
            expense.category.name,
            expense.amount,
            expense.title,
            expense.note,
            expense.vendor,
            expense.latitude,
            expense.longitude,
            expense.paymentMethod.name,
            expense.currency,
        )
        val dao = repository.dao
        // Throws ClassCastException if the DAO's database is not an AppDb_Impl.
        a_2.Y(dao.database as AppDb_Impl, DaoCall(3, dao, entity))
    }
}
