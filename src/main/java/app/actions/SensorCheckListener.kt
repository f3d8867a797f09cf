package app.actions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.ActionRow
import app.components.composeOn
import app.theme.AppColors
import app.ui.LANGUAGES
import app.ui.LanguageStore

/**
 * Content of the language card: a row naming the current language ([currentName]) that opens the
 * chooser ([showDialog]); the chooser lists [LANGUAGES] (the system language under
 * [systemName]) with [currentLanguage] selected, and a pick is saved and applied through
 * [LanguageStore.saveLanguageTag].
 */
class SensorCheckListener(
    private val title: String,
    private val showDialog: MutableState<Any?>,
    private val currentName: String,
    private val currentLanguage: String?,
    private val context: Context,
    private val colors: AppColors,
    private val systemName: String,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composeOn(composer) {
            ActionRow(title, { showDialog.value = true }, subtitle = currentName)
            if (showDialog.value == true) {
                AlertDialog(
                    onDismissRequest = { showDialog.value = false },
                    confirmButton = {
                        TextButton({ showDialog.value = false }) { Text(stringResource(android.R.string.cancel)) }
                    },
                    title = { Text(title) },
                    text = {
                        Column {
                            for ((tag, name) in LANGUAGES) {
                                val selected = tag == currentLanguage
                                Row(
                                    Modifier.fillMaxWidth().clickable {
                                        showDialog.value = false
                                        LanguageStore.saveLanguageTag(context, tag)
                                    }.padding(vertical = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    RadioButton(selected, null)
                                    Text(name.ifEmpty { systemName }, color = if (selected) colors.accent else colors.text)
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}
