/*
 * Backs the backup card: export, share, upload and restore of a backup ZIP. The composable
 * remembers four pieces of state: the last exported file, an export message, an upload message and
 * a busy flag. The export and upload buttons set busy and launch their work in the composition's
 * coroutine scope. Uploading reuses the remembered file while it still exists on disk; otherwise
 * it exports a new one first and remembers it, so a later Share acts on that file.
 */
package app.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.galletia.ridesentinel.ui.RestoreActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.actions.ActionLambda3
import app.components.ActionRow
import app.components.BodyText
import app.ride.BackupUploader
import app.ride.DataExporter
import com.galletia.ridesentinel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Uploads the last export, or a fresh one, and reports the outcome in [uploadState]. */
private class ExportUploader(
    private val fileState: androidx.compose.runtime.MutableState<File?>,
    private val uploadState: androidx.compose.runtime.MutableState<String?>,
    private val busyFlag: androidx.compose.runtime.MutableState<Boolean>,
    private val context: Context,
) {

    suspend fun upload() {
        // A remembered file that has since been deleted from disk counts as absent.
        val existing = fileState.value?.takeIf { it.exists() }

        // Without a usable file, a fresh export without secrets runs on IO, and its file, possibly
        // null, replaces the remembered one.
        val target = existing ?: withContext(Dispatchers.IO) {
            DataExporter(context = context, includeSecrets = false).export()
        }.file.also { fileState.value = it }

        // A null target means the export produced no file; otherwise the uploader's own message is
        // shown.
        uploadState.value = if (target == null) {
            "Nothing to upload"
        } else {
            withContext(Dispatchers.IO) {
                BackupUploader(context, target).upload()
            }.message
        }
        // Reset only after the message is set, so the upload button stays inert through both
        // export and upload.
        busyFlag.value = false
    }
}

/**
 * The backup card (More): Export writes the backup ZIP ([exportFile]), Share hands it on
 * (ActionLambda3 row 14), Upload sends it, or a fresh one, to the backup server ([ExportUploader]);
 * Restore hands a picked ZIP to RestoreActivity.
 */
@Composable
fun BackupCard() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val file = remember { mutableStateOf<File?>(null) }
    val message = remember { mutableStateOf("") }
    val upload = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Restore (in-app import): the picked ZIP opens in RestoreActivity, as a shared ZIP does.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) context.startActivity(Intent(Intent.ACTION_VIEW, uri, context, RestoreActivity::class.java).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
    Column {
        ActionRow(stringResource(R.string.backup_export_action), {
            // Both buttons share one busy flag, so taps are ignored while either an export or an
            // upload is running.
            if (!busy.value) { busy.value = true; scope.launch { exportFile(context, file, message, busy) } }
        })
        // Share appears only once a file has been exported and remembered.
        if (file.value != null) ActionRow(stringResource(R.string.backup_share_action), { ActionLambda3(14, context, file).invoke() })
        ActionRow(stringResource(R.string.backup_upload_action), {
            if (!busy.value) { busy.value = true; scope.launch { ExportUploader(file, upload, busy, context).upload() } }
        })
        // The picker is limited to the application/zip MIME type.
        ActionRow(stringResource(R.string.backup_restore_action), { pick.launch("application/zip") })
        if (message.value.isNotEmpty()) BodyText(message.value)
        upload.value?.let { BodyText(it) }
    }
}
