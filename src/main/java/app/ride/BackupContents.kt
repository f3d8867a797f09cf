package app.ride

import app.earnings.EarningsData
import org.json.JSONObject

/** A backup's contents. */
data class BackupContents(
    val manifest: BackupManifest,
    val settings: JSONObject,
    val vehicle: JSONObject,
    val profiles: List<ProfileEntity>,
    val offers: List<OfferHistoryEntity>,
    val trips: List<TripEntity>,
    val requests: List<AcceptedRequestEntity>,
    val ab: List<ABRecordEntity>,
    /** null = `feedback.json` absent. */
    val feedback: List<OfferFeedback>?,
    val expenses: List<ExpenseEntity>,
    val earnings: EarningsData?,
    val earningsKept: Boolean, // when set, earnings.json is listed among the absent documents
    /** null = `ride_events.json` absent. */
    val rideEvents: List<RideEventEntity>?,
) {
    /** Preview counts of the backup. */
    fun summarize(): BackupPreview = BackupPreview(
        exportedAt = manifest.exportedAt,
        appVersion = manifest.appVersion,
        packageName = manifest.packageName,
        offers = offers.size,
        trips = trips.size,
        acceptedRequests = requests.size,
        abRecords = ab.size,
        feedback = feedback?.size ?: 0,
        expenses = expenses.size,
        rideEvents = rideEvents?.size ?: 0,
        profiles = profiles.size,
        shifts = earnings?.shifts?.size ?: 0,
        entries = earnings?.entries?.size ?: 0,
        hasEarnings = earnings != null,
        absentDocs = listOfNotNull(
            "feedback.json".takeIf { feedback == null },
            "earnings.json".takeIf { earningsKept },
            "ride_events.json".takeIf { rideEvents == null },
        ),
    )
}
