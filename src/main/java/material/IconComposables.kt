package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** material3's IconKt.Icon(ImageVector) under the name app/actions/ScreenContentLambda.java calls it. */
object IconComposables {
    @JvmStatic
    fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        app.compose.Icon(imageVector, contentDescription, modifier, tint, composer, changed, default)
}
