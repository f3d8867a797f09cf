package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * R8's holder of app action content lambdas (no source in the tree); each member is written from
 * its callers. Helpers append the members their own callers need at the end.
 */
object ApiError {
    /** The date picker's confirm button (ZonedDateLambda kind 0): the framework's OK, as the app's other pickers label it. */
    @JvmField
    val pickerDialogContent: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }

    /** The time picker's confirm button (ZonedDateLambda kind 1). */
    @JvmField
    val infoDialogContent: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }
}
