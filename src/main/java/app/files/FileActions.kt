package app.files

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Actions on the files the app writes (exports, backups). */
object FileActions {
    /**
     * Opens [file] in an app that views it, through the FileProvider (the file must lie under its
     * paths); the chooser lists the apps for the file's type.
     */
    fun open(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val type = context.contentResolver.getType(uri) ?: "*/*"
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(view, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
