package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Overloads for the warm-up card's (app.ui.BackupStatusCard) controls.

/** [SettingsSlider] for a setting held as a whole number (hours, minutes). */
@Composable
fun SettingsSlider(
    label: String,
    value: Int,
    min: Double,
    max: Double,
    format: (Double) -> Any?,
    modifier: Modifier = Modifier,
    hint: String? = null,
    onValueChange: (Double) -> Unit,
) = SettingsSlider(label, value.toDouble(), min, max, format, modifier, hint, onValueChange)

/** [ActionRow] for an action written in Java, whose result is not Unit. */
@JvmName("ActionRowOfJavaAction")
@Composable
fun ActionRow(title: String, onClick: () -> Any?, modifier: Modifier = Modifier, subtitle: String? = null) =
    ActionRow(title, { onClick() }, modifier, subtitle)

/** [ActionButton] for an action written in Java ("Check again": `app.ui.IncrementAction`), whose result is not Unit. */
@JvmName("ActionButtonOfJavaAction")
@Composable
fun ActionButton(text: String, onClick: () -> Any?, modifier: Modifier = Modifier, outlined: Boolean = false) =
    ActionButton(text, { onClick() }, modifier, outlined = outlined)
