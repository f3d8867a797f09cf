package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.components.HintText
import app.components.composeOn
import com.galletia.ridesentinel.R

/** The setup screen's fixed card contents. */
object SetupSingletons {
    /** Shown while there is no check report and none is running. */
    @JvmField
    val placeholderContent: Function3<ColumnScope, Composer, Int, Unit> = { _, composer, changed ->
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composeOn(composer) { HintText(stringResource(R.string.setup_check_none)) }
        }
    }
}
