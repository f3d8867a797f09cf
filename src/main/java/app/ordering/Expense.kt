package app.ordering

/**
 * One recorded expense; [receiptPath] is null when no receipt is attached.
 */
data class Expense(
    val id: String,
    val atMs: Long,
    val category: ExpenseCategory,
    val amount: Double,
    val currency: String,
    val vendor: String,
    val note: String,
    val odometerKm: Double?,
    val kwh: Double?,
    val source: ExpenseSource,
    val receiptPath: String?,
)
