package material

import androidx.compose.material3.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/** The app's few text roles, taken from a Material [Typography]. */
@Immutable
class TypeScale(
    val headline: TextStyle,
    val title: TextStyle,
    val body: TextStyle,
    val label: TextStyle,
    val caption: TextStyle,
) {
    constructor(typography: Typography) : this(
        headline = typography.headlineSmall,
        title = typography.titleMedium,
        body = typography.bodyMedium,
        label = typography.labelMedium,
        caption = typography.bodySmall,
    )
}
