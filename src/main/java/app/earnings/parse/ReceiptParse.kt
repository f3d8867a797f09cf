package app.earnings.parse

import app.ordering.ExpenseCategory

/** Fields read from a receipt. Each is null when the text didn't carry it. */
data class ReceiptParse(
    val total: Double?,
    val dateMs: Long?,
    val vendor: String?,
    val kwh: Double?,
    val category: ExpenseCategory?,
    /** Currency found in the text, if any. */
    val currency: String?,
)
