package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The string [id] in the current language. */
@Composable
fun getStringResource(id: Int): String = stringResource(id)

/** The string [id] formatted with [args]. */
@Composable
fun getFormattedString(id: Int, args: Array<Any?>): String = stringResource(id, *args.map { it ?: "" }.toTypedArray())
