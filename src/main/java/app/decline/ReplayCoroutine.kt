package app.decline

import android.content.Context
import app.earnings.parse.OfferTextParser as OfferParser
import app.offer.OfferCaptureLog
import app.ride.SettingsRepository
import app.ride.Thresholds
import kotlinx.coroutines.flow.first

/**
 * Re-parses raw captured offer text and evaluates each capture.
 *
 * Each input entry is (label, lines), representing one captured offer.
 *
 * Processing steps per capture:
 *  1. Skip it unless it looks like an offer (hasValidDistanceLayout).
 *  2. If it does, parse it for the configured region.
 *  3. If parsing succeeds, evaluate the offer with the analyzer.
 *  4. Track accept/pass counts and record a ReplayCase entry.
 */
suspend fun replayCaptures(context: Context, captures: List<Pair<String, List<String>>>): OfferReport {
    // Load current user settings and region configuration.
    val appSettings = runCatching { SettingsRepository(context).settings.first() }.getOrNull() ?: Thresholds()
    val analyzer = RideDecisionEngine(appSettings)

    var validLooking = 0
    var parsed = 0
    var failedParse = 0
    var accepted = 0
    var rejected = 0
    val cases = ArrayList<ReplayCase>()

    for ((label, lines) in captures) {
        // Step 1: Strict gate — skip captures that do not look like an offer.
        val okShape = runCatching { OfferParser.hasValidDistanceLayout(lines) }.getOrDefault(false)
        // A layout check that throws counts as not an offer. Skipped captures get no ReplayCase,
        // so cases can be shorter than totalCaptures.
        if (!okShape) continue
        validLooking++

        // Step 2–4: Parse and evaluate.
        val case = runCatching {
            val parsedOffer = OfferParser.parseOfferForMarket(lines, appSettings.region())
            // A null result is counted as failedParse, the same as a thrown exception.
            if (parsedOffer == null) {
                failedParse++
                ReplayCase(label = label, parsed = null, decision = null, error = "looked like an offer but parse returned null")
            } else {
                parsed++
                // Evaluate the parsed offer.
                val decision = analyzer.decide(parsedOffer, null, null)
                // Any decision other than AcceptDecision counts as a pass.
                if (decision is AcceptDecision) accepted++ else rejected++
                ReplayCase(label = label, parsed = parsedOffer, decision = decision, error = null)
            }
        }.getOrElse { e ->
            failedParse++
            ReplayCase(label = label, parsed = null, decision = null, error = e.message ?: e.javaClass.simpleName)
        }
        // Every capture past the gate adds exactly one case, whether it parsed, returned null or
        // threw.
        cases.add(case)
    }

    // Assemble summary report.
    val report = OfferReport(
        totalCaptures = captures.size,
        validLooking = validLooking,
        parsed = parsed,
        failedParse = failedParse,
        accepted = accepted,
        rejected = rejected,
        cases = cases
    )

    // Log a one-line summary.
    OfferCaptureLog.logLine(buildString {
        append("replay: ")
        append("Replayed ")
        append(captures.size); append(" captures • ")
        append(validLooking); append(" look like offers • ")
        append(parsed); append(" parsed (")
        // %.0f rounds to a whole percent, so a rate of 0.666 prints as "67".
        append("%.0f".format(report.successRate() * 100));
        append("%) • ")
        append(failedParse); append(" failed • ")
        append(accepted); append(" accept / ")
        append(rejected); append(" pass")
    })
    return report
}
