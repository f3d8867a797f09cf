package app.ui

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Where the camera writes a receipt shot: one file in cache/camera, the folder the start-up
 * clean-up sweeps (CacheCleanupCoroutine); the pickers are disabled while a shot is read, and the
 * importer deletes it once read.
 */
fun receiptCaptureFile(ctx: Context): File = File(File(ctx.cacheDir, "camera"), "receipt.jpg")

/** The FileProvider URI handed to TakePicture for [receiptCaptureFile]. */
fun createReceiptUri(ctx: Context): Uri {
    val file = receiptCaptureFile(ctx).apply { parentFile?.mkdirs() }
    return FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
}
