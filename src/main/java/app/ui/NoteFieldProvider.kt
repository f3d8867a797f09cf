package app.ui

import P.U_2
import P.d_2
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.receipt.ReceiptFormat as ReceiptUtilKt
import java.util.UUID
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * A null note yields defaults for a new entry.
 */
class NoteFieldProvider(
    private val note: Expense?,
    private val index: Int,
) : () -> Any? {
    // The id is returned as a plain value; every other field is wrapped in a state holder.
    override fun invoke(): Any? = when (this.index) {
        // A null note gets a new random id on every call.
        0 -> note?.id ?: UUID.randomUUID().toString()
        1 -> d_2.N(note?.category ?: ExpenseCategory.OTHER, U_2.f)
        // Zero or negative amounts show as empty text rather than a number.
        2 -> d_2.N(
            if (note == null || !(note.amount > 0.0)) "" else ReceiptUtilKt.formatNumber(note.amount) ?: "",
            U_2.f,
        )
        3 -> d_2.N(note?.vendor ?: "", U_2.f)
        4 -> d_2.N(note?.note ?: "", U_2.f)
        5 -> d_2.N(note?.odometerKm?.let { ReceiptUtilKt.formatNumber(it.toDouble()) } ?: "", U_2.f)
        6 -> d_2.N(note?.kwh?.let { ReceiptUtilKt.formatNumber(it.toDouble()) } ?: "", U_2.f)
        7 -> d_2.N(note?.receiptPath, U_2.f)
        // The time defaults to the moment of the call.
        8 -> d_2.N(note?.atMs ?: System.currentTimeMillis(), U_2.f)
        9 -> d_2.N(note?.source ?: ExpenseSource.MANUAL, U_2.f)
        else -> d_2.N(note?.receiptPath, U_2.f)
    }
}
