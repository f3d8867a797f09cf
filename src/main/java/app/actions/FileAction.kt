package app.actions

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.galletia.ridesentinel.R
import java.io.File

/** A file's action: [kind] 27 shares [file] (a backup) through the app's FileProvider. */
class FileAction(private val kind: Int, private val context: Context, private val file: File) : () -> Unit {
    override fun invoke() {
        when (kind) {
            27 -> {
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(send, context.getString(R.string.action_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            else -> throw IllegalArgumentException("FileAction kind $kind")
        }
    }
}
