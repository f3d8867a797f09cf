/*
 * Supplies the starting value of one expense form field, chosen by index, from an existing expense
 * or from defaults when it is null. Index 0 gives the id; every other index gives a state holder
 * with structural equality, so assigning an equal value does not count as a change.
 */
package app.ui

import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.receipt.ReceiptFormat as ReceiptUtilKt
import java.util.UUID
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

class NoteFieldProvider(
    private val note: Expense?,
    private val index: Int,
) : () -> Any? {
    // The id is returned as a plain value; every other field is wrapped in a state holder.
    override fun invoke(): Any? = when (this.index) {
        // A new expense gets a fresh random UUID on each invoke.
        0 -> note?.id ?: UUID.randomUUID().toString()
        1 -> mutableStateOf(note?.category ?: ExpenseCategory.OTHER, structuralEqualityPolicy())
        // Amounts of zero or less leave the field empty, and so does a null formatNumber result.
        2 -> mutableStateOf(
            if (note == null || !(note.amount > 0.0)) "" else ReceiptUtilKt.formatNumber(note.amount) ?: "",
            structuralEqualityPolicy(),
        )
        3 -> mutableStateOf(note?.vendor ?: "", structuralEqualityPolicy())
        4 -> mutableStateOf(note?.note ?: "", structuralEqualityPolicy())
        // Optional numbers become text, and absent ones start empty.
        5 -> mutableStateOf(note?.odometerKm?.let { ReceiptUtilKt.formatNumber(it.toDouble()) } ?: "", structuralEqualityPolicy())
        6 -> mutableStateOf(note?.kwh?.let { ReceiptUtilKt.formatNumber(it.toDouble()) } ?: "", structuralEqualityPolicy())
        7 -> mutableStateOf(note?.receiptPath, structuralEqualityPolicy())
        // A new expense defaults to the current time in milliseconds.
        8 -> mutableStateOf(note?.atMs ?: System.currentTimeMillis(), structuralEqualityPolicy())
        9 -> mutableStateOf(note?.source ?: ExpenseSource.MANUAL, structuralEqualityPolicy())
        else -> mutableStateOf(note?.receiptPath, structuralEqualityPolicy())
    }
}
