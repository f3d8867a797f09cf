package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.components.composeOn
import app.theme.AppColors
import com.galletia.ridesentinel.R

/**
 * Content of a report card's icon button (MainScreenContent kind 3), kind 1: the remove icon in
 * the card's secondary text colour.
 */
class ButtonContent(val colors: AppColors, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else when (kind) {
            1 -> composeOn(composer) { Icon(Icons.Filled.Delete, stringResource(R.string.map_reports_remove), tint = colors.secondaryText) }
            else -> throw IllegalArgumentException("ButtonContent kind $kind")
        }
        return Unit
    }
}
