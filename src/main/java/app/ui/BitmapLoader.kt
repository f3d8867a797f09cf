package app.ui

import android.graphics.Bitmap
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
