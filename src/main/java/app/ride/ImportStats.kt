package app.ride

/** Counts gathered while an Uber data export is imported; [toResult] is what the import reports. */
internal class ImportStats {
    /** Rows written to uber_trips that were not stored before. */
    var countAdded: Int = 0

    /** Trip rows read from the trips files. */
    var parsed: Int = 0

    /** CSV files of the export that were read. */
    val files: MutableList<String> = ArrayList()

    /** CSV files of the export that were left unread. */
    val skipped: MutableList<String> = ArrayList()

    /** Passenger rides of the export that an earlier import had stored and that were removed. */
    var removed: Int = 0

    /** Trips whose pay was taken from the payments files. */
    var paid: Int = 0

    /** Set when a size cap stopped the reading of a file or of the archive. */
    var tooLarge: Boolean = false

    /** Trip rows left out because their date could not be read. */
    var badRows: Int = 0

    val inserted: Int get() = countAdded

    fun toResult(): ImportResult =
        ImportResult(countAdded, parsed, files.toList(), skipped.toList(), removed, paid, tooLarge, badRows)
}
