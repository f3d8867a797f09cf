package app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

/** The IO body of [LaunchIntentTask]: the pending intent when an activity resolves it, else null. */
class LaunchIntentTask2(
    private val context: Context,
    private val pendingAction: MutableState<Any?>
) {
    fun invoke(): Intent? =
        (pendingAction.value as? Intent)?.takeIf { it.resolveActivity(context.packageManager) != null }
}
