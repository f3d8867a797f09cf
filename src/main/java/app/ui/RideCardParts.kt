package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow

/** The leading icon of a ride card that has no linked offer. */
fun defaultRideIcon(): ImageVector = Icons.Filled.Place

/** The ride card's second line, under its title. */
@Composable
fun RideCardSubtitle(subtitle: String) {
    Text(
        subtitle,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall,
    )
}
