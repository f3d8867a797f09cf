package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.decline.CreditOutcome
import app.ride.CommunitySubmitter
import app.ride.MirrorResult
import app.ride.Tip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shared delete path for one saved location. On success the shown count is updated, the
// item leaves the selection and the saved list is reloaded; a count that did not grow
// shows the "already" message. A missing item is dropped from the list.
internal suspend fun deleteSavedLocation(
    tip: Tip, tips: MutableState<ScreenState<List<Tip>>>, selected: MutableState<Set<String>>, context: Context,
    savedTips: MutableState<List<String>>, toastRes: MutableState<Int?>, error: MutableState<StatusKind?>,
    loading: MutableState<Boolean?>,
) {
    val removedId = tip.id
    when (val r = CommunitySubmitter.fetchById(removedId)) {
        is MirrorResult.Success<*> -> {
            val newCount = r.a as Int
            // A count above the stored votes is COUNTED. An equal or lower count is ALREADY.
            val outcome = if (newCount > tip.votes) CreditOutcome.COUNTED else CreditOutcome.ALREADY
            val current = tips.value
            // Only a Ready list is patched. Any other state is left untouched.
            tips.value = if (current is Load.Ready) {
                Load.Ready(current.value.map { t -> if (t.id == removedId) t.copy(votes = newCount) else t })
            } else tips.value
            selected.value = selected.value - removedId
            // The saved list is reloaded on the IO dispatcher after the selection has been
            // trimmed.
            savedTips.value = withContext(Dispatchers.IO) { loadSavedTips(context, tip) }
            if (outcome == CreditOutcome.ALREADY) toastRes.value = 2131755463
        }
        MirrorResult.FeatureDisabled -> {
            val current = tips.value
            // A missing item is only filtered out of the list. The selection is left unchanged
            // here.
            tips.value = if (current is Load.Ready) {
                Load.Ready(current.value.filter { t -> t.id != removedId })
            } else tips.value
            toastRes.value = 2131755465
        }
        else -> { error.value = r.toStatusKind() }
    }
    // Loading is cleared on every branch, including errors.
    loading.value = null
}
