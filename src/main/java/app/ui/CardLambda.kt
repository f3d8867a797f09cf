/*
 * Renders a card body as a Compose content lambda that receives a ColumnScope. invoke either skips
 * when the composer has nothing to redraw or draws one of two layouts chosen by kind. Kind 0 draws
 * a sign-in action item with a signed-out subtitle. Any other kind draws a tappable account row
 * with a title, a signed-in caption and a trailing arrow icon. Both layouts call the same action
 * when tapped.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import advisor.getKeyboardArrowRight
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.compose.*
import app.components.composeOn
import M.h
import M.s
import com.galletia.ridesentinel.R

private class CardLambda(
    val action: () -> Unit,
    val kind: Int
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing to redraw when the composer reports unchanged inputs
        if ((changed and 0x11) == 16 && composer.skipping) {
            // skipToGroupEnd must run before returning so the composer's group structure stays
            // balanced when this body is skipped.
            composer.skipToGroupEnd()
            return
        }
        composeOn(composer) {
        // Only 0 selects the sign-in item; every other value, including negatives, falls to the
        // account row.
        when (kind) {
            0 -> FeedComposables.ActionItem(
                title = stringResource(R.string.nav_sign_in),
                onClick = action,
                subtitle = stringResource(R.string.feed_signed_out)
            )
            else -> {
                // Modifier is immutable, so this one base is reused for each child and every chain
                // below builds its own instance.
                val modifier = Modifier
                // The whole row is the click target with a button role, and its minimum height of
                // 48dp keeps the touch area usable.
                Row(
                    modifier = modifier.fillMaxWidth().heightIn(min = 48.dp).clickable(role = Role.Button, onClick = action),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all leftover width, which pushes the arrow
                    // icon to the row's end.
                    Column(modifier.weight(1f), Arrangement.Top, Alignment.Start) {
                        M.l5.b(
                            stringResource(R.string.nav_account), null, 0L, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, M.P5.a.current.h
                        )
                        Spacer(modifier.height(2.dp))
                        FeedComposables.CaptionText(stringResource(R.string.feed_signed_in))
                    }
                    Spacer(modifier.width(8.dp))
                    M.s2_2.b(getKeyboardArrowRight(), null, null, M.z0_2.a.current.s)
                }
            }
        }
        }
    }
}
