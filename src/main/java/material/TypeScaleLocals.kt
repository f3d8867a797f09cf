package material

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.theme.ThemeValues

/** The [TypeScale] in the current composition. */
object TypeScaleLocals {
    val local: ProvidableCompositionLocal<TypeScale> = staticCompositionLocalOf { TypeScale(ThemeValues.typography) }

    /** [local], under the name the chips and stat cards read it by. */
    val LocalTextStyles: ProvidableCompositionLocal<TypeScale> get() = local
}
