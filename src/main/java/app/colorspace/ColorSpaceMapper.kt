/*
 * Converts color spaces in both directions between the app's model and
 * android.graphics.ColorSpace. Going to the platform, each named app constant maps to the
 * platform's shared named instance. Going back, the platform space's id is compared with a Named
 * ordinal. An RGB space that matches no name is rebuilt field by field, using parametric transfer
 * parameters when they exist and otherwise wrapping the conversion functions. Anything else falls
 * back to sRGB in both directions.
 */
package app.colorspace

import android.graphics.ColorSpace as PlatformColorSpace
import colormodel.AppColorSpace
import colormodel.AppColorSpaces
import colormodel.RgbColorSpace
import colormodel.TransferFunction
import colormodel.WhitePoint

/**
 * Maps this color space to the matching platform color space; custom RGB spaces are rebuilt
 * as [PlatformColorSpace.Rgb], anything else falls back to sRGB.
 */
fun AppColorSpace.toPlatformColorSpace(): PlatformColorSpace = when (this) {
    // `when` stops at the first match, so the named constants are tested by equality before the
    // `is RgbColorSpace` branch. A named constant therefore gets the shared platform instance and
    // is never rebuilt.
    AppColorSpaces.SRGB -> PlatformColorSpace.get(PlatformColorSpace.Named.SRGB)
    AppColorSpaces.ACES -> PlatformColorSpace.get(PlatformColorSpace.Named.ACES)
    AppColorSpaces.ACESCG -> PlatformColorSpace.get(PlatformColorSpace.Named.ACESCG)
    AppColorSpaces.ADOBE_RGB -> PlatformColorSpace.get(PlatformColorSpace.Named.ADOBE_RGB)
    AppColorSpaces.BT2020 -> PlatformColorSpace.get(PlatformColorSpace.Named.BT2020)
    AppColorSpaces.BT709 -> PlatformColorSpace.get(PlatformColorSpace.Named.BT709)
    AppColorSpaces.CIE_LAB -> PlatformColorSpace.get(PlatformColorSpace.Named.CIE_LAB)
    AppColorSpaces.CIE_XYZ -> PlatformColorSpace.get(PlatformColorSpace.Named.CIE_XYZ)
    AppColorSpaces.DCI_P3 -> PlatformColorSpace.get(PlatformColorSpace.Named.DCI_P3)
    AppColorSpaces.DISPLAY_P3 -> PlatformColorSpace.get(PlatformColorSpace.Named.DISPLAY_P3)
    AppColorSpaces.EXTENDED_SRGB -> PlatformColorSpace.get(PlatformColorSpace.Named.EXTENDED_SRGB)
    AppColorSpaces.LINEAR_EXTENDED_SRGB -> PlatformColorSpace.get(PlatformColorSpace.Named.LINEAR_EXTENDED_SRGB)
    AppColorSpaces.LINEAR_SRGB -> PlatformColorSpace.get(PlatformColorSpace.Named.LINEAR_SRGB)
    AppColorSpaces.NTSC_1953 -> PlatformColorSpace.get(PlatformColorSpace.Named.NTSC_1953)
    AppColorSpaces.PRO_PHOTO_RGB -> PlatformColorSpace.get(PlatformColorSpace.Named.PRO_PHOTO_RGB)
    AppColorSpaces.SMPTE_C -> PlatformColorSpace.get(PlatformColorSpace.Named.SMPTE_C)
    is RgbColorSpace -> {
        // The platform Rgb constructor accepts a white point of either 2 values (xy) or 3 values
        // (XYZ), so toFloatArray must yield one of those lengths.
        val xyz = whitePoint.toFloatArray()
        val tf = transferFunction
        val transferParameters = if (tf != null) {
            // The platform argument order is a through f with gamma last. The platform rejects an
            // invalid parameter set with IllegalArgumentException.
            PlatformColorSpace.Rgb.TransferParameters(
                tf.a, tf.b, tf.c, tf.d, tf.e, tf.f, tf.gamma,
            )
        } else {
            null
        }

        // With parameters, the platform derives both transfer functions itself and fixes the
        // component range to 0..1. The app's min and max are not passed on this path.
        if (transferParameters != null) {
            PlatformColorSpace.Rgb(
                name,
                primaries,
                xyz,
                transferParameters,
            )
        } else {
            // Without parameters, the app's lambdas are wrapped and the range is passed
            // explicitly. Both kind values call the wrapped function in the same way.
            PlatformColorSpace.Rgb(
                name,
                primaries,
                xyz,
                FunctionAdapter(oetf, 0),
                FunctionAdapter(eotf, 1),
                min,
                max,
            )
        }
    }

    else -> PlatformColorSpace.get(PlatformColorSpace.Named.SRGB)
}

/**
 * Maps a platform color space back to the matching app color space; other RGB spaces are
 * rebuilt as [RgbColorSpace], anything else falls back to sRGB.
 */
fun PlatformColorSpace.fromPlatformColorSpace(): AppColorSpace = when (this.getId()) {
    // Named platform spaces carry their Named ordinal as their id, so each ordinal selects its app
    // counterpart. Any other id falls through to else.
    PlatformColorSpace.Named.SRGB.ordinal -> AppColorSpaces.SRGB
    PlatformColorSpace.Named.ACES.ordinal -> AppColorSpaces.ACES
    PlatformColorSpace.Named.ACESCG.ordinal -> AppColorSpaces.ACESCG
    PlatformColorSpace.Named.ADOBE_RGB.ordinal -> AppColorSpaces.ADOBE_RGB
    PlatformColorSpace.Named.BT2020.ordinal -> AppColorSpaces.BT2020
    PlatformColorSpace.Named.BT709.ordinal -> AppColorSpaces.BT709
    PlatformColorSpace.Named.CIE_LAB.ordinal -> AppColorSpaces.CIE_LAB
    PlatformColorSpace.Named.CIE_XYZ.ordinal -> AppColorSpaces.CIE_XYZ
    PlatformColorSpace.Named.DCI_P3.ordinal -> AppColorSpaces.DCI_P3
    PlatformColorSpace.Named.DISPLAY_P3.ordinal -> AppColorSpaces.DISPLAY_P3
    PlatformColorSpace.Named.EXTENDED_SRGB.ordinal -> AppColorSpaces.EXTENDED_SRGB
    PlatformColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> AppColorSpaces.LINEAR_EXTENDED_SRGB
    PlatformColorSpace.Named.LINEAR_SRGB.ordinal -> AppColorSpaces.LINEAR_SRGB
    PlatformColorSpace.Named.NTSC_1953.ordinal -> AppColorSpaces.NTSC_1953
    PlatformColorSpace.Named.PRO_PHOTO_RGB.ordinal -> AppColorSpaces.PRO_PHOTO_RGB
    PlatformColorSpace.Named.SMPTE_C.ordinal -> AppColorSpaces.SMPTE_C
    else -> {
        if (this is PlatformColorSpace.Rgb) {
            val rgb = this
            val transferParameters = rgb.transferParameters
            val platformWhitePoint = rgb.whitePoint
            // An XYZ white point is normalized to xy by dividing by X+Y+Z. For example, D65
            // (0.9505, 1.0, 1.089) sums to 3.0395, giving x≈0.3127 and y≈0.3290.
            val x = if (platformWhitePoint.size == 3) {
                val sum = platformWhitePoint[0] + platformWhitePoint[1] + platformWhitePoint[2]
                WhitePoint(platformWhitePoint[0] / sum, platformWhitePoint[1] / sum)
            } else {
                // Any other length is read as already being xy, taking the first two values.
                WhitePoint(platformWhitePoint[0], platformWhitePoint[1])
            }

            // This order puts gamma first, then a through f, which is the reverse of the platform
            // order used above. The result is null when the platform space is not parametric.
            val tf = transferParameters?.let {
                TransferFunction(
                    it.g,
                    it.a,
                    it.b,
                    it.c,
                    it.d,
                    it.e,
                    it.f,
                )
            }
            // The platform's oetf and eotf are wrapped as lambdas. Only component 0's range is
            // read, so a different range on another component is not carried over.
            RgbColorSpace(
                rgb.name,
                rgb.primaries,
                x,
                rgb.transform,
                oetf = { v -> rgb.oetf.applyAsDouble(v) },
                eotf = { v -> rgb.eotf.applyAsDouble(v) },
                min = rgb.getMinValue(0),
                max = rgb.getMaxValue(0),
                transferFunction = tf,
                id = rgb.id,
            )
        } else {
            // A non-RGB platform space that is not named, for example a custom Lab or XYZ space,
            // becomes sRGB.
            AppColorSpaces.SRGB
        }
    }
}
