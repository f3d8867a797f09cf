/*
 * Decodes an image from a Uri in three steps, each on its own stream from the content resolver. A
 * bounds-only decode picks a power-of-two sample size, a second decode produces the downsampled
 * bitmap, and the EXIF orientation tag picks a rotation angle. A non-zero angle redraws the bitmap
 * through a rotation matrix, and any throwable outside that rotation makes the result null.
 */
package app.ordering

/**
 * Loads a [android.graphics.Bitmap] from a Uri, downsampled by powers of two against a 2048 px
 * limit and rotated to match its EXIF orientation. Returns null if loading fails.
 */
object BitmapLoader {

    fun loadBitmap(ctx: android.content.Context, uri: android.net.Uri): android.graphics.Bitmap? {
        try {
            // First pass: read bounds only to compute inSampleSize.
            val bounds = android.graphics.BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // If the resolver returns no stream, the bounds keep their defaults and the loop below
            // leaves sampleSize at 1.
            ctx.contentResolver.openInputStream(uri)?.use {
                android.graphics.BitmapFactory.decodeStream(it, null, bounds)
            }
            val maxDim = 2048
            val outW = bounds.outWidth
            val outH  = bounds.outHeight
            var sampleSize = 1
            // Doubles while one more halving would still leave a side at or above 2048. For
            // 5000x3000: 2500 ≥ 2048 gives 2, then 1250 and 750 stop the loop, so the decode is
            // about 2500x1500 and a side can stay above 2048.
            while (outW / (sampleSize * 2) >= maxDim || outH / (sampleSize * 2) >= maxDim) {
                sampleSize *= 2
            }

            // Second pass: decode with the computed sample size.
            val opts = android.graphics.BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }
            // A missing stream or a failed decode returns null here.
            val raw = ctx.contentResolver.openInputStream(uri)?.use { stream ->
                android.graphics.BitmapFactory.decodeStream(stream, null, opts)
            } ?: return null

            // Read EXIF orientation via a fresh stream.
            val degrees = try {
                // The earlier streams were closed by use, so the orientation is read from a new
                // one; a missing stream counts as 0 degrees.
                ctx.contentResolver.openInputStream(uri)?.use { s ->
                    val exif = androidx.exifinterface.media.ExifInterface(s)
                    when (exif.getAttributeInt(
                        androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL,
                    )) {
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90  -> 90
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL   -> 180
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSPOSE      -> 270
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSVERSE     -> 90
                        else -> 0
                    }
                } ?: 0
            } catch (_: Throwable) {
                0
            }

            // With no rotation the decoded bitmap is returned directly.
            if (degrees == 0) return raw
            return try {
                val matrix = android.graphics.Matrix().apply { postRotate(degrees.toFloat()) }
                val rotated = android.graphics.Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, matrix, true)
                // The source is recycled only when a distinct bitmap came back, so the returned
                // bitmap is never recycled.
                if (rotated !== raw) raw.recycle()
                rotated
            } catch (_: Throwable) {
                // If rotating fails, the unrotated bitmap is still returned.
                raw
            }
        } catch (e: Throwable) {
            return null
        }
    }
}
