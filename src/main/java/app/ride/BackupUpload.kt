/*
 * Sends a file to the backup endpoint as a ZIP request body, together with the given string map.
 */
package app.ride

import app.actions.DispatchFunction2
import java.io.File
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun GarageDiagnosticScreeningActivity.uploadBackup(file: File, listener: Map<String, String>) =
    execute("/api/backup", DispatchFunction2(
        21,
        file.asRequestBody(HttpConfig.ZIP_MEDIA_TYPE),
        listener,
    ))
