package advisor

import androidx.compose.ui.graphics.vector.ImageVector

/** The trailing arrow of a row that opens a page (app.icons' [app.icons.trailingIcon]). */
fun getKeyboardArrowRight(): ImageVector = app.icons.trailingIcon()
