/*
 * Stores one expense as a Room row in the expenses table, with category and source kept as name
 * strings; toExpense maps a row back to an Expense.
 */
package app.ride

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource

@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val atMs: Long,
    val category: String, // ExpenseCategory.name
    val amount: Double,
    val currency: String,
    val vendor: String,
    val note: String,
    val odometerKm: Double?,
    val kwh: Double?,
    val source: String, // ExpenseSource.name
    val receiptPath: String?,
) {
    /**
     * Names are matched against each all list; an unknown category or source name falls back to
     * OTHER or MANUAL instead of throwing.
     */
    fun toExpense() = Expense(
        id = id,
        atMs = atMs,
        category = ExpenseCategory.all.firstOrNull { it.name == category } ?: ExpenseCategory.OTHER,
        amount = amount,
        currency = currency,
        vendor = vendor,
        note = note,
        odometerKm = odometerKm,
        kwh = kwh,
        source = ExpenseSource.all.firstOrNull { it.name == source } ?: ExpenseSource.MANUAL,
        receiptPath = receiptPath,
    )
}
