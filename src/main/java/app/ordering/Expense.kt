package app.ordering

/**
 * One recorded expense; [receiptPath] is null when no receipt is attached.
 */
data class Expense(
    @JvmField val id: String,
    @JvmField val atMs: Long,
    @JvmField val category: ExpenseCategory,
    @JvmField val amount: Double,
    @JvmField val currency: String,
    @JvmField val vendor: String,
    @JvmField val note: String,
    @JvmField val odometerKm: Double?,
    @JvmField val kwh: Double?,
    @JvmField val source: ExpenseSource,
    @JvmField val receiptPath: String?,
)
