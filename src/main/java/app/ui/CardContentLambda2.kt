/*
 * Renders the health section as a composable content lambda that receives a scope, the current
 * Composer and change flags. Index 0 and every other index run the same steps: skip the group when
 * allowed, or else show the section for the held context.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import androidx.compose.runtime.Composer
import app.ui2.AppUi
import androidx.compose.foundation.layout.ColumnScope
import app.compose.*

class CardContentLambda2(
    private val context: Context,
    private val index: Int
) : Function3<x.u_2, Composer, Int, Unit> {
    override fun invoke(
        scope: x.u_2,
        composer: Composer,
        changed: Int
    ) {
        when (index) {
            0 -> {
                // The group is skipped only when the masked flags equal 16 and the composer can
                // skip: changed = 0x10 skips, while 0x11 gives 17 and renders.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AppUi.showHealthSection(context, composer, 0)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AppUi.showHealthSection(context, composer, 0)
                }
            }
        }
    }
    
}
