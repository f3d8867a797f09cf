package app.ride

/** Exports the A/B records as JSON rows; 5000 is passed to the query unless [skipDelay] is set. */
class AbJsonExporter(
    private val repository: ExportData,
    private val skipDelay: Boolean,
) {
    suspend fun export(): String {
        // Each record is rendered by abJson before joinRows combines the rows.
        val list = repository.getAbRecords(if (skipDelay) null else 5000)
        return SettingsCodec.joinRows(list, SettingsCodec::abJson)
    }
}
