package E

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

/*
 * A lambda class of R8's in package E (see ../shared/maps/minified-names.tsv): it merged several
 * lambdas and picks one by its last argument.
 */

/**
 * BackHandlerKt's DisposableEffect block (tag 10): adds the callback to the dispatcher for the
 * lifecycle owner and removes it when the effect leaves the composition.
 */
fun i(
    dispatcher: OnBackPressedDispatcher, lifecycleOwner: LifecycleOwner, callback: OnBackPressedCallback, tag: Int
): Function1<DisposableEffectScope, DisposableEffectResult> = { _: DisposableEffectScope ->
    dispatcher.addCallback(lifecycleOwner, callback)
    object : DisposableEffectResult {
        override fun dispose() {
            callback.remove()
        }
    }
}
