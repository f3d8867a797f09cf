/*
 * Collects the expense form states into one Expense record, keyed by sessionId, and passes it to
 * onSave. If a pending value is set and differs from the entered odometer, a task is launched on
 * the given scope before onSave is called. onSave does not wait for that task to finish.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.util.parseDoubleOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SessionSnapshot(
    val sessionId: String,
    private val threshold: Double?,
    private val scope: CoroutineScope,
    private val onSave: (Expense) -> Unit,
    private val dateMillis: MutableState<Long>,
    private val kind: MutableState<ExpenseCategory>,
    private val name: MutableState<String>,
    private val notes: MutableState<String>,
    private val vendor: MutableState<String>,
    private val amount: MutableState<String>,
    private val kwh: MutableState<String>,
    private val source: MutableState<ExpenseSource>,
    private val odometer: MutableState<String>,
    private val pending: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val dateValue = dateMillis.value
        val kindValue = kind.value
        // A missing threshold is stored as 0.0.
        val thresholdValue = threshold ?: 0.0
        val nameValue = name.value
        // Notes and vendor are trimmed, while the name is kept exactly as typed.
        val notesValue = notes.value.trim()
        val vendorValue = vendor.value.trim()
        val amountValue = amount.value.parseDoubleOrNull()
        val payment = Expense(
            id = sessionId,
            dateMillis = dateValue,
            kind = kindValue,
            threshold = thresholdValue,
            name = nameValue,
            notes = notesValue,
            vendor = vendorValue,
            amount = amountValue,
            kwh = if (kind.value == ExpenseCategory.CHARGING) {
                // kWh is read only for charging expenses.
                kwh.value.parseDoubleOrNull()
            } else {
                // For any other category, whatever kWh was typed is dropped.
                null
            },
            source = source.value,
            odometer = odometer.value,
        )
        // Example: pending "12000" with odometer "12050" launches the task, and a pending value
        // that is null or equals "12050" does not.
        if (pending.value != null && pending.value != odometer.value) {
            scope.launch(block = PendingValueTask(pending))
        }
        onSave(payment)
    }
}
