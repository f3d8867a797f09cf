package app.compose

import androidx.compose.material3.ColorScheme

/**
 * ColorScheme's colours under the field names R8 gave them (declaration order, see
 * ../shared/maps/minified-names.tsv), packed for Java callers: the getters have hyphenated names.
 */
object SchemeColors {
    /** Field z: onErrorContainer. */
    @JvmStatic
    fun z__CS(scheme: ColorScheme): Long = scheme.onErrorContainer.value.toLong()

    /** Field s: onSurfaceVariant. */
    @JvmStatic
    fun s__CS(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()
}
