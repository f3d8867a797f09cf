package d

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

/*
 * Names R8 gave in package d (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 *
 * Both stand for anonymous classes inside activity-compose's BackHandlerKt, which have no name
 * that app code can call; the lowered BackHandler in ui/offer/OfferComposables.kt uses them.
 */

/** BackHandlerKt's back callback (BackHandler$backCallback$1): runs the latest onBack. */
class e_2(private val onBack: State<*>, enabled: Boolean) : OnBackPressedCallback(enabled) {
    /** OnBackPressedCallback.handleOnBackPressed: invokes the current onBack. */
    override fun handleOnBackPressed() {
        (onBack.value as Function0<*>).invoke()
    }
}

/** BackHandlerKt's SideEffect block (BackHandler$1$1): keeps the callback's enabled state in step. */
fun c_2(callback: OnBackPressedCallback, enabled: Boolean): Function0<Unit> = { callback.isEnabled = enabled }
