/*
 * Holds what is shown about a backup before it is restored: the export time, the app version, the
 * source package, a record count for each kind, whether earnings are present, and the names listed
 * as not in the backup. The second constructor maps the summary's names onto these fields and
 * copies its list into a new ArrayList.
 */
package app.ride

import java.util.ArrayList

data class BackupPreview(
    val exportedAt: String,
    val appVersion: String,
    val sourcePackage: String?,
    val offers: Int,
    val trips: Int,
    val requests: Int,
    val abRecords: Int,
    val feedback: Int,
    val expenses: Int,
    val rideEvents: Int,
    val profiles: Int,
    val shifts: Int,
    val earningEntries: Int,
    val hasEarnings: Boolean,
    val notInBackup: ArrayList<String>
) {
    /** The preview under the names [BackupContents.summarize] gives its parts. */
    constructor(
        exportedAt: String,
        appVersion: String,
        packageName: String?,
        offers: Int,
        trips: Int,
        acceptedRequests: Int,
        abRecords: Int,
        feedback: Int,
        expenses: Int,
        rideEvents: Int,
        profiles: Int,
        shifts: Int,
        entries: Int,
        hasEarnings: Boolean,
        absentDocs: List<String>,
    ) : this(
        exportedAt, appVersion, packageName, offers, trips, acceptedRequests, abRecords, feedback,
        expenses, rideEvents, profiles, shifts, entries, hasEarnings, ArrayList(absentDocs),
    )
}
