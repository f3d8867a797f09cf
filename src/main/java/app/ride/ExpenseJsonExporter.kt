package app.ride

import kotlinx.coroutines.flow.first

/** All expense rows (newest first, ORDER BY atMs DESC) as JSON rows. */
class ExpenseJsonExporter(private val repository: ExportData) {
    suspend fun export(): String {
        // first() takes one snapshot of the flow and ignores later updates.
        val list = repository.getDatabase().expenseDao().listAllExpenses().first()
        return SettingsCodec.joinRows(list, SettingsCodec::expenseJson)
    }
}
