/*
 * Runs ReportRemover on the IO dispatcher using the current mapReportsShare flag, then clears
 * loading and sets processing to the inverse of the result.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.Thresholds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class FlagUpdateTask(
    private val context: Context,
    private val id: String,
    private val thresholds: MutableState<Thresholds>,
    private val processing: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // The flag is read once, before the dispatcher switch.
        val isExpanded = thresholds.value.mapReportsShare
        val result = withContext(Dispatchers.IO, ReportRemover(context, id, isExpanded))
        // A true result clears processing; a false result leaves it set.
        processing.value = !result
        loading.value = false
    }
}
