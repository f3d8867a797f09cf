package app.ui3

import androidx.compose.runtime.Composable
import app.components.ToggleRow

/** An on/off setting whose explanation is called a description. */
@Composable
fun drawSwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, description: String? = null) =
    ToggleRow(label, description, checked, onCheckedChange)
