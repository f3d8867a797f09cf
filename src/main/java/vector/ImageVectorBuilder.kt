package vector

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * ImageVector.Builder as the lowered icon code builds a 24 dp material icon (name, autoMirror),
 * under the name app/actions/ScreenContentLambda.java uses; the real builder does the work.
 */
class ImageVectorBuilder(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(
        name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f,
        autoMirror = autoMirror,
    )

    fun build(): ImageVector = builder.build()

    companion object {
        /** ImageVector.Builder.addPath with the default fill type and [fill] as the brush. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun addPath(builder: ImageVectorBuilder, nodes: List<*>, fill: app.colorspace.SolidColor) {
            builder.builder.addPath(nodes as List<PathNode>, fill = fill.brush)
        }
    }
}

/** VectorKt's DefaultFillType (PathFillType.NonZero, whose value is 0). */
object VectorDefaults {
    @JvmField
    val fillType: Int = 0
}
