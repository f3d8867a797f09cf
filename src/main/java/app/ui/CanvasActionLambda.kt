/*
 * One Function2 class serves several callbacks by switching on kind. Kind 0 formats a nullable
 * Double with an optional decimal count. Kinds 1 to 3 each pass the Composer to a different
 * composable entry point. Any other kind returns Unit. Each branch casts its arguments to the
 * types it expects, so a caller that passes other types for the chosen kind gets a
 * ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.graphics.Canvas
import androidx.compose.runtime.Composer
import app.ui2.AppUi
import app.format.formatValue
import app.compose.*

/**
 * Two-argument callbacks; [kind] selects the body.
 */
class CanvasActionLambda(private val kind: Int) : Function2<Any?, Any?, Any?> {
    // The first argument is ignored.
    constructor(unused: Int, kind: Int) : this(kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                // Both casts are nullable, so a null value or null decimals reaches formatValue as
                // null instead of failing.
                val value = p1 as Double?
                val decimals = p2 as Int?
                formatValue(value, decimals = decimals)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                AppUi.Root(P.d_2.d0(1), composer)
            }

            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                SettingsUi.Screen(P.d_2.d0(1), composer)
            }

            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                io.sentry.config.a_2.F(P.d_2.d0(1), composer)
            }
            else -> {
                // The casts still run here, so a first argument that is not a Canvas, or a second
                // that is not a Float, throws even though the result is only Unit.
                val canvas = p1 as Canvas
                val fraction = p2 as Float
                Unit
            }
        }
    }
}
