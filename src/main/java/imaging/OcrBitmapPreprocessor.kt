package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import app.fare.ScaledBitmap
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Makes a captured frame ready for text recognition: an optional cut of the rows above the
 * offer card, a scale-down that bounds recognition time and memory, and an optional grey
 * conversion. The result is always a new bitmap, so the caller may recycle [Bitmap] sources as
 * soon as [preprocess] returns; [ScaledBitmap.mapRect] maps boxes found in it back to the source.
 */
object OcrBitmapPreprocessor {
    /** A scaled frame larger than this (about 9 MB of ARGB) is scaled down further. */
    private const val MAX_PIXELS = 2_400_000f

    /**
     * [cropToCard] cuts the [cropTop] rows above the card away (ignored when false); [scale]
     * (0.1..1) is the size kept; [grayscale] drops the colours, which helps on coloured badges.
     */
    @JvmStatic
    fun preprocess(source: Bitmap, cropToCard: Boolean, cropTop: Int, grayscale: Boolean, scale: Float): ScaledBitmap {
        require(source.width > 0 && source.height > 0) { "Empty frame" }
        val top = if (cropToCard) cropTop.coerceIn(0, source.height - 1) else 0
        val keptHeight = source.height - top
        var factor = scale.coerceIn(0.1f, 1f)
        val pixels = source.width * factor * keptHeight * factor
        if (pixels > MAX_PIXELS) factor *= sqrt(MAX_PIXELS / pixels)
        val width = (source.width * factor).roundToInt().coerceAtLeast(1)
        val height = (keptHeight * factor).roundToInt().coerceAtLeast(1)

        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        if (grayscale) paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        Canvas(out).drawBitmap(source, Rect(0, top, source.width, source.height), Rect(0, 0, width, height), paint)
        return ScaledBitmap(out, top, factor, source.width, source.height)
    }
}
