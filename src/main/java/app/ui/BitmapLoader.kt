package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapLoader(
    private val source: MutableState<*>,
    private val loaded: MutableState<Bitmap?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Loading runs on the IO dispatcher, and the result is assigned back on the caller's context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loaded.value = withContext(
            Dispatchers.IO,
            BitmapLoadTask(source),
        )
    }
}

/**
 * The IO body of [BitmapLoader]: decodes the image file whose path [source] holds (as the receipt
 * sheet decodes its stored receipt path); null without a path or when the file does not decode.
 */
internal class BitmapLoadTask(private val source: MutableState<*>) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(p1: CoroutineScope): Bitmap? = (source.value as? String)?.let { BitmapFactory.decodeFile(it) }
}
