package app.offer

import android.content.Context
import app.decline.CreditCheck
import app.decline.FinalVerdict
import app.ride.AbRecord
import app.ride.RideLifecycle
import app.ride.rerouteRideCredit
import app.ride.stampConfidenceForId
import app.telemetry.ErrorReporter
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService

// Apply the credit-check result: stamp the confidence, move the ride credit
// and write the AB records.
internal class CreditCorrectionJob(
    private val appContext: Context,
    private val creditState: FinalVerdict,
    private val correctionRequest: CreditCheck,
    private val accessibilityService: OfferAccessibilityService?
) {

    suspend fun run() {
        val db = AppDb.getInstance(appContext)
        // Any failure is reported instead of rethrown.
        try {
        // Without a confidence no offer is stamped, and the rest still runs.
        val confidence = creditState.confidence
        if (confidence != null) {
            // Stamp the confidence on the credited offer and on its rivals.
            val victims = listOf(correctionRequest.credited) + correctionRequest.rivals
            // Offers without an id are skipped.
            victims.mapNotNull { it.offerId }.forEach { id ->
                db.offerDao().stampConfidenceForId(id, confidence)
            }
        }

        // The row the credit is moved to.
        val finalRow = creditState.correctedTo
        // Null means no correction was asked for, so AB records are still written; false means the
        // correction was refused and stops them.
        val attributed = when {
            finalRow == null -> null
            else -> {
                val oldId = correctionRequest.credited.offerId
                val newId = finalRow.offerId
                // Both ends need an id before any row is touched.
                if (oldId == null || newId == null) {
                    DebugLog.log("outcome: credit correction refused, no record")
                    false
                } else {
                    val changed = db.offerDao()
                        .rerouteRideCredit(oldId, newId)
                    if (changed) {
                        // Runs only when the credit row actually moved. The window opens a minute
                        // before the credited offer was seen, e.g. seenAtMs 600_000 gives 540_000.
                        RideLifecycle.reroute(appContext, oldId, newId, correctionRequest.credited.seenAtMs - 60_000L)
                        true
                    } else {
                        DebugLog.log("outcome: credit correction refused, no record")
                        false
                    }
                }
            }
        }

        // A refused correction writes no AB records.
        if (attributed == false) return

        // One AB record per offer with its decision.
        creditState.abRecords.forEach { (f, disp) ->
                db.abRecordDao().insert(
                    AbRecord(
                        timestampMs = f.seenAtMs, fare = f.fare, pickupKm = f.pickupKm,
                        dropoffFsa = f.dropoffFsa, engineAccept = f.engineAccept,
                        userAccept = disp, score = f.score, offerId = f.offerId
                    )
                )
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t, "outcome credit check write failed", emptyMap())
        }
    }
}
