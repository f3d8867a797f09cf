package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** material3's ButtonKt.TextButton under the name app/actions/ZonedDateLambda.java calls it. */
object ActionButton {
    @JvmStatic
    fun create(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        contentPadding: PaddingValues?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int
    ) = app.compose.TextButton(onClick, modifier, enabled, shape, colors, contentPadding, content, composer, changed, default)
}
