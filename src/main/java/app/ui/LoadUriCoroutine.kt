/*
 * Loads a bitmap for the URI through BitmapLoader and returns it; a null URI throws
 * NullPointerException before any loading starts.
 */
package app.ui

import android.content.Context
import android.net.Uri
import app.ordering.BitmapLoader
import kotlinx.coroutines.CoroutineScope

class LoadUriCoroutine(
    private val context: Context,
    private val uri: Uri?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return BitmapLoader.loadBitmap(context, uri!!)
    }
}
