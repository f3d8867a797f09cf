package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The string [id] in the app's current language (the settings cards' name for stringResource). */
@Composable
fun LocaleText(id: Int): String = stringResource(id)
