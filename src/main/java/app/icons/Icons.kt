package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

/*
 * The app's icons: Material core icons where one fits, and two drawn here on the Material 24 by
 * 24 grid (shield and payments), which the core set lacks. Drawn icons are built once.
 */

/** Points on to a detail page. */
fun chevronRightIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

/** Trailing arrow of a row that opens something. */
fun trailingIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

/** Information. */
fun getInfoIcon(): ImageVector = Icons.Outlined.Info

/** A notice in a card. */
fun noticeIcon(): ImageVector = Icons.Filled.Info

/** Something that needs care. */
fun warningIcon(): ImageVector = Icons.Filled.Warning

/** Add an item. */
fun getAddIcon(): ImageVector = Icons.Filled.Add

/** Edit an item. */
fun editIcon(): ImageVector = Icons.Filled.Edit

private var shield: ImageVector? = null

/** The app's protection mark: a shield. */
fun shieldIcon(): ImageVector = shield ?: materialIcon(name = "Filled.Shield") {
    // The outline runs from the top point down both sides to the bottom point.
    materialPath {
        moveTo(12.0f, 1.0f)
        lineTo(3.0f, 5.0f)
        verticalLineToRelative(6.0f)
        curveToRelative(0.0f, 5.55f, 3.84f, 10.74f, 9.0f, 12.0f)
        curveToRelative(5.16f, -1.26f, 9.0f, -6.45f, 9.0f, -12.0f)
        lineTo(21.0f, 5.0f)
        close()
    }
}.also { shield = it }

private var payments: ImageVector? = null

/** Money: a banknote with its coin mark. */
fun getPaymentsIcon(): ImageVector = payments ?: materialIcon(name = "Filled.Payments") {
    // Note body with a round hole in the middle (even-odd fill).
    materialPath(pathFillType = androidx.compose.ui.graphics.PathFillType.EvenOdd) {
        moveTo(2.0f, 6.0f)
        horizontalLineToRelative(20.0f)
        verticalLineToRelative(12.0f)
        horizontalLineTo(2.0f)
        close()
        moveTo(12.0f, 9.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, true, false, 0.0f, 6.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, true, false, 0.0f, -6.0f)
        close()
    }
}.also { payments = it }
