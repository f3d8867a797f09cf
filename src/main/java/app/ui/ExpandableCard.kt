/*
 * Draws a full-width tappable row with a summary title and an expand or collapse icon, and shows
 * the detail text below it when `expanded` is true. Tapping flips `showDetail`, but the function
 * never reads that state for display, so the caller must pass its value back as `expanded` for the
 * card to open. The row is at least 48dp tall and is announced as a button whose click label says
 * show or hide detail.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R

@Composable
private fun ColumnScope.ExpandableCard(
    expanded: Boolean,
    showDetail: MutableState<Boolean>,
    detailBulletCount: Int,
    @StringRes detailBody: Int,
    @StringRes summary: Int,
) {
    val toggle = stringResource(if (expanded) R.string.offer_hide_detail else R.string.offer_show_detail)
    // Keys on showDetail, expanded and detailBulletCount, so the lambda is rebuilt when any of
    // them changes. It reads showDetail.value at click time, so each tap toggles from the current
    // value.
    val onToggle = remember(showDetail, expanded, detailBulletCount) { { showDetail.value = !showDetail.value } }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable(
                onClickLabel = toggle,
                role = Role.Button,
                onClick = onToggle,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(summary),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // The icon has no content description because the row's click label already names the
        // action.
        Icon(
            imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    if (expanded) {
        Spacer(Modifier.height(6.dp))
        val detail = stringResource(detailBody)
        Text(
            text = detail,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
