@file:JvmName("ReceiptUtilKt")
@file:JvmMultifileClass

package app.receipt

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/** The close icon (Icons.Filled.Close) of the dialogs' close buttons. */
fun getCloseIcon(): ImageVector = Icons.Filled.Close

/** The settings icon (Icons.Filled.Settings) of the earnings screen's settings button. */
fun getSettingsIcon(): ImageVector = Icons.Filled.Settings
