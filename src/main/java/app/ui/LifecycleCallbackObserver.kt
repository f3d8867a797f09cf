/*
 * Lifecycle observer whose kind picks one of three reactions, with target and owner cast to the
 * types that kind expects; a mismatch throws ClassCastException on the first event. Kind 0 sets a
 * nullable Boolean state from queryStatus on each resume. Kind 1 calls the callback currently held
 * in a state whenever the event equals the stored one, so the newest callback runs. Any other kind
 * passes the activity's back-invoked dispatcher to the back-pressed dispatcher on create.
 */
package app.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.ComponentActivity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCallbackObserver(
    private val kind: Int,
    private val target: Any,
    private val owner: Any
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    (owner as MutableState<Boolean?>).value = queryStatus(target as Context)
                }
            }
            1 -> {
                if (event == target as Lifecycle.Event) {
                    (owner as MutableState<() -> Unit>).value()
                }
            }
            else -> {
                val backDispatcher = target as OnBackPressedDispatcher
                val activity = owner as ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val invoker = activity.onBackInvokedDispatcher
                    backDispatcher.setOnBackInvokedDispatcher(invoker)
                }
            }
        }
    }
}
