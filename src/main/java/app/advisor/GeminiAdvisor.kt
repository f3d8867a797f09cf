/*
 * Turns recent offer logs, imported trip history and closed-loop outcome reports into text prompts
 * for an AI provider, and returns an Advice holding a map of suggested thresholds and a summary
 * message. Both public reviews follow the same order: ask AiRouting for a provider (falling back
 * to resolveNoRoute), check a minimum-data guard, build a market-aware prompt, then hand it to
 * requestAdvice. requestAdvice is the one place that calls the provider and parses the answer, and
 * it writes a report and a feature-log entry on both success and failure. Exceptions caught there
 * come back as an Advice with an empty suggestion map and a localized message.
 */
package app.advisor

import android.content.Context
import app.decline.OutcomeReport
import app.decline.actualPerKm
import app.decline.falseCount
import app.decline.goodCount
import app.decline.matchedCount
import app.decline.unconfirmedGoodCount
import app.decline.TripMatch
import app.decline.TripSummary
import app.market.MarketRegistry
import app.ride.AiRoute
import app.ride.OfferLogEntry
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import app.ride.ReportRedactor

// Asks an AI provider to review the rules engine's offers and outcomes and suggest
// threshold changes. Which provider to use is decided by [AiRouting]; this class
// builds the prompts, parses the answer and records reports and feature-log entries.
internal class GeminiAdvisor(private val context: Context, private val routing: AiRouting) {

    /**
     * These four names match the keys in the JSON template that both prompts ask the AI to fill.
     */
    companion object {
        // threshold keys the AI may suggest
        val suggestedKeys = setOf("minPerHour", "minPerKm", "maxPickupKm", "minFare")

        /**
         * Alias for the AdviceParser object; in this class only requestAdvice uses it.
         */
        private val responseParser = AdviceParser
    }

    /**
     * One round trip: send the prompt through [provider], parse the answer, and
     * record a report and a feature-log entry whether it succeeds or fails.
     */
    private suspend fun requestAdvice(provider: AiProvider, tag: String, providerName: String,
                                      routeLabel: String, prompt: String): Advice {
        // Taken before the call, so the duration saved in either report covers the network call
        // plus parsing.
        val startTime = System.currentTimeMillis()
        return try {
            // The short tag ("review" or "outcomes") is passed to the provider; GeminiProvider2
            // forwards it unchanged to HostedAiClient.complete.
            val raw = provider.requestCompletion(tag, prompt)
            val advice = responseParser.parseAdvice(raw)
            // The providerName parameter carries the report label such as "gemini_review", while
            // provider.providerName() supplies the transport name, for example "ridesentinel".
            ReportRedactor.saveReport(context, providerName, provider.providerName(), routeLabel, "ok", 200,
                System.currentTimeMillis() - startTime, advice.summary)
            app.ride.FeatureLog.recordOk(
                context,
                app.decline.FeatureFlags.ADVISOR,
                "$tag via ${provider.providerName()}",
            )
            advice
        } catch (e: Exception) {
            // A parse failure or any other non-AiException leaves aiError null, so it takes the
            // unexpected-error path.
            val aiError = e as? AiException
            // Without an AiException code, the exception's class simple name becomes the code that
            // is logged and reported.
            val mapped = aiError?.code ?: e.javaClass.simpleName
            // Expected conditions (codes in AiException.errorCodes) are logged as
            // skipped; anything else is reported as an error.
            val expected = aiError != null && aiError.code in AiException.errorCodes
            // Only AiException codes listed in AiException.errorCodes skip ErrorReporter; any
            // other failure is sent there with the tag, transport and code.
            if (expected) {
                app.ride.FeatureLog.recordSkipped(context, app.decline.FeatureFlags.ADVISOR, "$tag: $mapped")
            } else {
                app.telemetry.ErrorReporter.reportError(e, "AI advisor call failed",
                    mapOf("where" to "GeminiAdvisor.$tag", "via" to provider.providerName(), "code" to mapped))
                app.ride.FeatureLog.recordError(context, app.decline.FeatureFlags.ADVISOR, "$tag: $mapped")
            }
            // Written on both the expected and unexpected paths, with status "error", no HTTP
            // code, and the mapped code as its text.
            ReportRedactor.saveReport(context, providerName, provider.providerName(), routeLabel, "error", null,
                System.currentTimeMillis() - startTime, mapped)
            // Codes not listed here, and all non-AiException failures, fall through to
            // ai_call_failed. That message gets the first 200 characters of the exception message,
            // or the class name when the message is null; a 500-character message arrives cut to
            // 200.
            Advice(emptyMap(), when (aiError?.code) {
                "ai_not_configured"     -> context.getString(R.string.ai_setup_needed)
                "ai_unavailable"        -> context.getString(R.string.ai_cloud_down)
                "ai_disabled",
                "plan_uses_own_key",
                "unknown_license",
                "license_inactive"      -> context.getString(R.string.ai_disabled)
                "ai_daily_limit"        -> context.getString(R.string.ai_daily_limit_reached)
                "rate_limited"          -> context.getString(R.string.ai_rate_limited)
                "network"               -> context.getString(R.string.ai_no_connection)
                "install_not_bound"     -> context.getString(R.string.ai_install_not_bound)
                else -> context.getString(R.string.ai_call_failed,
                    e.message?.let { it.take(200) } ?: e.javaClass.simpleName)
            })
        }
    }

    /** Shared branch for reviews when the routing chose NO provider - records a
     *  skipped report and returns a note that no AI route is available. */
    private suspend fun resolveNoRoute(tag: String): Advice {
        // Lowercases the enum name, so NEEDS_KEY is recorded as "needs_key".
        val routeName = routing.route.name.lowercase()
        ReportRedactor.saveReport(context, tag, "none", routeName, "skipped")
        app.ride.FeatureLog.recordSkipped(context, app.decline.FeatureFlags.ADVISOR, "no AI route: $routeName")
        // Only NEEDS_KEY gets the licence-specific text; every other route without a provider
        // shares the generic message.
        return Advice(emptyMap(), when (routing.route) {
            AiRoute.NEEDS_KEY -> context.getString(R.string.ai_no_route_licensed)
            else             -> context.getString(R.string.ai_no_route)
        })
    }

    /**
     * Sends up to 150 recent offers plus the trip-history summary to the AI and
     * asks for threshold suggestions.
     */
    suspend fun reviewOffers(recentOffers: List<OfferLogEntry>, summary: TripSummary?): Advice {
        // The route check runs before the offer-count guard, so with no provider the no-route
        // message wins even when there are fewer than 20 offers.
        val provider = routing.provider ?: return resolveNoRoute("gemini_review")
        // Below 20 offers, skip the AI call and return guidance instead.
        if (recentOffers.size < 20) {
            // With 12 offers this saves a skipped report labelled "too few offers (12)" and
            // returns ai_need_more_data formatted with 20 and 12.
            ReportRedactor.saveReport(context, "gemini_review", provider.providerName(),
                "too few offers (${recentOffers.size})", "skipped")
            app.ride.FeatureLog.recordSkipped(context, app.decline.FeatureFlags.ADVISOR, "review: too few offers (${recentOffers.size}/20)")
            // 20 is the literal threshold the guard compares against a few lines up
            return Advice(emptyMap(), context.getString(R.string.ai_need_more_data, 20, recentOffers.size))
        }

        val market = MarketRegistry.currentMarket
        // take(150) keeps the first 150 entries in the order the caller supplies. Each entry
        // becomes one pipe-separated line: fare, pickup km, per-hour and per-km rates, minutes,
        // decision, local time and pickup address.
        val offerText = recentOffers.take(150).joinToString("\n") { offer ->
            val time = Instant.ofEpochMilli(offer.timestampMs).atZone(ZoneId.systemDefault()).toLocalDateTime().withNano(0)
            "$${String.format("%.2f", offer.fare)} | ${String.format("%.1f", offer.pickupKm)}km pickup | ${String.format("%.0f", offer.dollarsPerHour)}/hr | ${String.format("%.2f", offer.dollarsPerKm)}/km | ${offer.tripMins}min | ${offer.decision} | $time | ${offer.pickupAddress}"
        }
        // Used for the history block and throughout the prompt text, so amounts are labelled for
        // the current market.
        val currencySymbol = market.symbol

        // A null summary still yields a history section, so the prompt always has both parts (A)
        // and (B).
        val historyText = if (summary != null) {
            // joinToString with no separator argument uses ", ", so each zone block is one
            // comma-separated line even with its two-space prefix.
            val hourBlock = summary.bestHours.joinToString { it.describe(currencySymbol) }
            val dropoffBlock = summary.bestDropoffZones.joinToString { "  ${it.describe(currencySymbol)}" }
            val worstBlock = summary.worstDropoffZones.joinToString { "  ${it.describe(currencySymbol)}" }
            "HISTORY (${summary.totalTrips} completed trips, overall $currencySymbol${String.format("%.0f", summary.overallPerHour)}/hr):\nBest hours: $hourBlock\nBest dropoff zones: $dropoffBlock\nWorst dropoff zones: $worstBlock"
        } else {
            "No imported history yet."
        }

        // The zero values in the JSON template only show the expected number shapes; requestAdvice
        // parses the reply.
        val prompt = """
                You are a rideshare economics analyst for an UberX driver in ${market.name}
                (currency ${market.currencyCode}, amounts below are in $currencySymbol; distances in km).
                Two data sources below: (A) recent OFFERS my rules engine judged, (B) HISTORY
                of my actually-completed trips. Cross-reference them: are my thresholds leaving
                good money on the table, or accepting weak rides? Consider pickup distance,
                $currencySymbol/hr, $currencySymbol/km, dropoff postal area, and time-of-day.

                Reply with STRICT JSON only, no markdown:
                {"summary":"3-4 sentence plain take with one concrete suggestion","suggested":{"minPerHour":00,"minPerKm":0.00,"maxPickupKm":0.0,"minFare":0.0}}

                (A) OFFERS:
                $offerText

                (B) $historyText
            """.trimIndent()

        // The route label records the full offer count, not the 150 actually sent.
        return requestAdvice(provider, "review", "gemini_review", "offers=${recentOffers.size}", prompt)
    }

    /**
     * Closed-loop outcome review: sends the outcome report's headline numbers and
     * its weak accepts to the AI and asks for conservative threshold changes.
     */
    suspend fun reviewOutcomes(report: OutcomeReport, currentPerHourThreshold: Double): Advice {
        // Same order as reviewOffers: no provider means resolveNoRoute, before any evidence check.
        val provider = routing.provider ?: return resolveNoRoute("gemini_outcome")
        // Below 8 matched outcomes, skip the AI call and return guidance instead.
        if (report.matchedCount < 8) {
            // With 5 matched outcomes this records "too few matches (5)" and returns
            // ai_need_evidence with 8 and 5.
            ReportRedactor.saveReport(context, "gemini_outcome", provider.providerName(),
                "too few matches (${report.matchedCount})", "skipped")
            app.ride.FeatureLog.recordSkipped(context, app.decline.FeatureFlags.ADVISOR, "outcomes: too few matches (${report.matchedCount}/8)")
            // 8 is the literal matched-prediction threshold the guard compares against
            return Advice(emptyMap(), context.getString(R.string.ai_need_evidence, 8, report.matchedCount))
        }

        // Read again here so market name, currency code and symbol follow the current market at
        // call time.
        val market = MarketRegistry.currentMarket
        val currencySymbol = market.symbol

        // Up to 20 weak accepts (accepted rides that paid below the bar)
        val falseAlarmText = report.rows
            .filter { it.verdict == "WEAK_ACCEPT" }
            .take(20)
            .joinToString("\n") { "predicted ${String.format("%.0f", it.predictedPerHour)}/hr → got ${String.format("%.0f", it.actualPerHour)}/hr, ${String.format("%.0f", it.actualPerKm)}/km" }
            .ifBlank { "(none)" }

        // "%.0f" rounds to whole numbers, so an accuracy of 87.6 is shown as 88.
        val accuracy = String.format("%.0f", report.accuracyPct)
        val predictedAvg = String.format("%.0f", report.avgPredictedPerHour)
        val actualAvg = String.format("%.0f", report.avgActualPerHour)
        // The caller's current per-hour threshold appears in the headline as the bar the weak
        // accepts fell below.
        val bar = String.format("%.0f", currentPerHourThreshold)

        // Headline counts come from OutcomeReport extension functions. The unconfirmed-good count
        // is shown but labelled informational, so the prompt asks only for changes that reduce
        // weak accepts.
        val prompt = """
                You tune the accept-thresholds of an UberX driver's auto-accept engine in ${market.name}
                (currency ${market.currencyCode}, amounts in $currencySymbol; distances in km).
                Below is a CLOSED-LOOP outcome report: predictions vs what actually happened.

                Headline: ${report.goodCount}/${report.matchedCount} accepts were good
                ($accuracy%). Predicted avg $currencySymbol$predictedAvg/hr
                vs actual $currencySymbol$actualAvg/hr. Current $currencySymbol/hr bar: $bar.
                ${report.falseCount} weak accepts (paid below bar). ${report.unconfirmedGoodCount} ignored offers looked strong but were not used as learning labels.

                Only confirmed accepted rides are valid learning examples. The ignored-offer count is
                informational and MUST NOT be used to loosen thresholds because no counterfactual outcome exists.
                Recommend conservative changes that reduce WEAK accepts. Reply STRICT JSON only, no markdown:
                {"summary":"3-4 sentences explaining the weak accepts and the safest single change","suggested":{"minPerHour":00,"minPerKm":0.00,"maxPickupKm":0.0,"minFare":0.0}}

                WEAK ACCEPTS:
                $falseAlarmText
            """.trimIndent()

        // The route label records matched count and rounded accuracy, for example "matched=12
        // acc=75".
        return requestAdvice(provider, "outcomes", "gemini_outcome",
            "matched=${report.matchedCount} acc=${String.format("%.0f", report.accuracyPct)}",
            prompt)
    }
}
