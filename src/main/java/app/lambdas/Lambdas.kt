package app.lambdas

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.components.composeOn
import app.files.FileActions
import app.ui.ExportState
import app.ui.RefreshInterval
import com.galletia.ridesentinel.R

/** A choice handler that writes into [state]; [kind] 21 picks a [RefreshInterval] by its index. */
class StateLambda(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            21 -> state.value = RefreshInterval.entries[value as Int]
            else -> throw IllegalArgumentException("no handler $kind")
        }
    }
}

/** A button's content (RowScope, composer, changed); [kind] 17: "Run", or "Running…" while [busyState] is set. */
class ButtonContentLambda(private val busyState: MutableState<Any?>, private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        if (kind != 17) throw IllegalArgumentException("no content $kind")
        val busy = busyState.value == true
        composeOn(composer as Composer) { Text(stringResource(if (busy) R.string.rules_running else R.string.rules_run)) }
        return Unit
    }
}

/** An action on a file; [kind] 26 opens [export]'s file in an app that views it (through the FileProvider). */
class ContextActionLambda(private val kind: Int, private val context: Context, private val export: ExportState) : () -> Unit {
    override fun invoke() {
        if (kind != 26) throw IllegalArgumentException("no action $kind")
        // ActionLambda3 row 26 under the name its first-commit caller (OfferSettingsLambda) uses.
        FileActions.open(context, export.file)
    }
}
