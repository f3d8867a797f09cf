package app.ride

import java.io.File

/** Reads earnings.json from the app's files directory, or null if it is not a file. */
class EarningsFileReader(private val owner: ExportData) {
    /**
     * A missing path or a directory named earnings.json both yield null.
     */
    suspend fun read(): String? =
        File(owner.context.filesDir, "earnings.json").takeIf { it.isFile }?.readText()
}
