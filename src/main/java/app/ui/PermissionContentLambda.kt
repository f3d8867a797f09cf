package app.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.components.SectionTitle
import app.components.composeOn
import app.decline.OfferReport
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The setup screen's check card: its button marks [loading] and runs [LoadSetupStatusTask] in
 * [scope], which puts the replayed captures into [report]. The button is off while a check runs.
 * [kind] is the card's index in the setup screen's lambda group.
 */
class PermissionContentLambda(
    private val scope: CoroutineScope,
    private val context: Context,
    private val loading: MutableState<Any?>,
    private val report: MutableState<Any?>,
    private val kind: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val running = loading.value == true
        composeOn(composer) {
            SectionTitle(stringResource(R.string.setup_check_title))
            Button(
                onClick = {
                    loading.value = true
                    scope.launch {
                        LoadSetupStatusTask(context, report as MutableState<OfferReport?>, loading as MutableState<Boolean>)()
                    }
                },
                enabled = !running,
            ) {
                Text(stringResource(if (running) R.string.setup_check_running else R.string.setup_check_run))
            }
        }
    }
}
