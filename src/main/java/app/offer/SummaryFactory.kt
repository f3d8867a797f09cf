/*
 * Turns an offer, its decision and the display mode into one OfferContent for showing on screen.
 * buildSummary picks the pill tone and status line, then makes a Cell for each requested field
 * that has a usable value. It packs the cells' phrases into compact lines within the caller's line
 * budget, which route text and status lines use up first. Every inserted value is wrapped by
 * isolate, and safeFormat fills the label patterns so that a bad pattern returns the raw pattern
 * instead of throwing.
 */
package app.offer

import app.decline.AcceptDecision
import app.decline.BadgeColor
import app.decline.DrivingPolicy
import app.decline.IgnoreDecision
import app.decline.Mode
import app.decline.Words
import app.market.Market
import app.market.TextWalker
import app.ride.ItemField
import java.util.Locale
import kotlin.math.max

object SummaryFactory {
    /**
     * These fields never become rows: the fare feeds fare, compact and the your-call body, the
     * product feeds productLabel, and the reason feeds reason.
     */
    val hiddenFields = setOf(ItemField.FARE, ItemField.PRODUCT, ItemField.REASON)

    fun buildSummary(input: SummaryInput, fields: List<ItemField>, labels: SummaryLabels, market: Market, lines: Int): OfferContent {
        val offer = input.offer
        val floor = input.yourCallFloor
        val isYourCall = floor != null
        val decision = input.decision
        val isAccept = decision is AcceptDecision
        val isReport = input.voice == Mode.REPORT
        val isPreview = input.voice == Mode.PREVIEW

        // Order sets precedence: a your-call floor beats preview, and preview beats accept, so an
        // accepted preview still gets PREVIEW.
        val pill = when {
            isYourCall -> PillTone.YOUR_CALL
            isPreview -> PillTone.PREVIEW
            isAccept -> PillTone.TAKE
            else -> PillTone.PASS
        }
        val pillText = when (pill) {
            PillTone.TAKE -> labels.pillTake
            PillTone.PASS -> labels.pillPass
            PillTone.YOUR_CALL -> labels.pillYourCall
            PillTone.PREVIEW -> labels.pillPreview
        }

        // In report mode a failed action is checked before acceptance, so a failed accept reads as
        // auto-failed. A preview accept whose range level is RED gets the hold text, not the take
        // text.
        val status = when {
            isYourCall -> null
            isReport && input.actionFailed -> labels.statusAutoFailed
            isReport && isAccept -> labels.statusAutoAccepted
            isReport -> labels.statusAutoPassed
            isPreview -> {
                val range = (decision as? AcceptDecision)?.range
                if (range?.level == BadgeColor.RED) labels.statusDryHold else if (isAccept) labels.statusDryTake else labels.statusDryPass
            }
            else -> null
        }

        val fare = TextWalker.formatFare(offer.fare, market)
        val visible = fields.filterNot { it in hiddenFields }

        val rows = visible.mapNotNull { field ->
            val row = when (field) {
                // Already removed by hiddenFields above; this branch only keeps the when complete.
                ItemField.FARE, ItemField.PRODUCT, ItemField.REASON -> null
                ItemField.RATE -> {
                    val rate = offer.hourlyRate
                    val rateStr = isolate(TextWalker.formatRate(rate, market))
                    Cell(labels.rowRate, rateStr, rateStr)
                }
                ItemField.KM -> {
                    val kmStr = isolate(TextWalker.formatPerDistance(offer.farePerKm, market))
                    // The label pattern receives the market's unit label, so the row names the
                    // distance unit in use.
                    Cell(safeFormat(labels.rowPerDistance, market.unit.label), kmStr, kmStr)
                }
                ItemField.DISTANCE -> {
                    val pick = formatFare(labels, market, offer.pickupMins, offer.pickupKm, false)
                    Cell(labels.rowPickup, pick, safeFormat(labels.linePickup, pick))
                }
                ItemField.DURATION -> {
                    val trip = formatFare(labels, market, offer.tripMins, offer.tripKm, offer.tripMinsEstimated)
                    Cell(labels.rowTrip, trip, safeFormat(labels.lineTrip, trip))
                }
                ItemField.RATING -> {
                    val r = offer.riderRating
                    // A null, NaN, infinite or zero rating drops the row instead of showing a
                    // meaningless value.
                    if (r != null && r.isFinite() && r > 0) {
                        val ratingStr = isolate("${TextWalker.formatNumber(r, market, 2)} ★")
                        Cell(labels.rowRating, ratingStr, ratingStr)
                    } else null
                }
                ItemField.NET_FARE -> {
                    // With no decision, or a non-finite amount, the net row is left out.
                    val n = decision?.tipAmount
                    if (n != null && n.isFinite()) {
                        val netStr = isolate(TextWalker.formatFare(n, market))
                        Cell(labels.rowNet, netStr, safeFormat(labels.lineNet, netStr))
                    } else null
                }
                ItemField.BONUS -> {
                    val bonus = offer.priorityBonus
                    if (bonus.isFinite() && bonus > 0) {
                        val bonusStr = isolate("+${TextWalker.formatFare(bonus, market)}")
                        Cell(labels.rowBonus, bonusStr, safeFormat(labels.lineBonus, bonusStr))
                    } else null
                }
                ItemField.DROP -> {
                    // A dropoff area that is null or blank after trimming produces no row.
                    val d = offer.dropoffArea?.trim()?.uppercase()
                    if (d.isNullOrEmpty()) null
                    else {
                        val dStr = isolate(d)
                        Cell(labels.rowDropoff, dStr, safeFormat(labels.lineDropoff, dStr))
                    }
                }
                ItemField.SCORE -> {
                    if (decision == null) null
                    else {
                        val scoreVal = when (decision) {
                            is AcceptDecision -> decision.score
                            is IgnoreDecision -> decision.score
                        }
                        // Clamped before rounding, so 123.6 shows as "100 / 100" and 87.4 as "87 /
                        // 100". The phrase carries only the number.
                        val clamped = scoreVal.coerceIn(0.0, 100.0)
                        val numStr = String.format(Locale.ROOT, "%.0f", clamped)
                        val scoreStr = isolate("$numStr / 100")
                        Cell(labels.rowScore, scoreStr, safeFormat(labels.lineScore, isolate(numStr)))
                    }
                }
            }
            // Rows with no usable value vanish here. The field is kept beside the cell, but later
            // steps read only the cell.
            if (row == null) null
            else field to row
        }

        val list = rows.map { it.second.label to it.second.value }
        val testLabel = if (input.test) labels.statusTest else null
        val status2 = listOfNotNull(testLabel, status)

        // For a your-call, only a RED input range is kept. Otherwise the decision's route is used,
        // falling back to input.range when the decision or its route is null.
        var route = if (isYourCall) input.range?.takeIf { it.level == BadgeColor.RED } else decision?.route ?: input.range
        val routeOrNull = route?.let {
            DrivingPolicy.formatAlertText(it, Words(labels.rangeNotEnough, labels.rangeTight, labels.rangeUnknown)) { km -> TextWalker.formatDistance(km, market) }
        }

        // Packs up to two phrases per line as long as the visible text stays within 40 characters.
        fun buildRows(texts: List<String>, budget: Int): List<String> {
            // Greedy packing: each phrase joins the previous line if that line holds one phrase
            // and the joined text stays within 40 visible characters. For example, phrases of 15
            // and 20 visible characters join as 15 + 3 + 20 = 38. Once budget lines exist, the
            // first phrase that does not fit ends packing and later phrases are dropped. A budget
            // of 0 yields no lines.
            val group = mutableListOf<MutableList<String>>()
            for (t in texts) {
                val last = group.lastOrNull()
                if (last != null && last.size < 2) {
                    val candidate = joinItems(last + t)
                    // Isolate marks are not counted because they take no visible space.
                    if (candidate.count { it != '\u2068' && it != '\u2069' } <= 40) {
                        last.add(t)
                        continue
                    }
                }
                if (group.size >= budget) break
                group.add(mutableListOf(t))
            }
            return group.map { joinItems(it) }
        }

        val phrases = rows.map { it.second.phrase }
        // Example: lines = 4, with test and status labels (2) and a route text (1), leaves 1
        // compact line. The result never goes below zero.
        val compactBudget = max(0, lines - status2.size - (if (routeOrNull != null) 1 else 0))
        val compactRows = buildRows(phrases, compactBudget)
        // Shadows the parameter: status lines come first, then the compact rows.
        val lines = status2 + compactRows
        val reason = if (ItemField.REASON in fields && decision != null && !isYourCall) {
            // Stops starting with the ACCEPT or IGNORE header are skipped. An ignore shows its
            // first remaining stop, while an accept shows only a stop starting with ⚠.
            val stops = decision.stops.filter { !it.startsWith("ACCEPT —") && !it.startsWith("IGNORE —") }
            val chosen = when (decision) {
                is IgnoreDecision -> stops.firstOrNull()
                is AcceptDecision -> stops.firstOrNull { it.startsWith("⚠") }
            }
            if (chosen.isNullOrBlank()) null else chosen
        } else null

        // The pattern receives the fare, the floor and the hourly rate in that order, each
        // isolated.
        val yourCallLabel = if (floor != null) safeFormat(labels.yourCallBody, isolate(fare), isolate(TextWalker.formatFare(floor, market)), isolate(TextWalker.formatRate(offer.hourlyRate, market))) else null
        val productLabel = if (ItemField.PRODUCT in fields && offer.product.isNotBlank()) offer.product else null
        // With a blank product the template leaves a double space, which the replace collapses.
        val compact = "$pillText — ${offer.product} $fare".replace("  ", " ")
        // The route text leads, followed by status and compact lines, all joined with " · ".
        val alertBar = (listOfNotNull(routeOrNull) + lines).joinToString(" · ")
        return OfferContent(pill, pillText, fare, productLabel, status, testLabel, ArrayList(lines), ArrayList(list), reason, yourCallLabel, compact, alertBar, routeOrNull, route?.level)
    }

    /**
     * Despite its name, this builds a time and distance phrase. Estimated minutes get a "~"
     * prefix, and the two isolated parts are joined by " · ".
     */
    fun formatFare(labels: SummaryLabels, market: Market, minutes: Int, km: Double, estimated: Boolean): String {
        val time = safeFormat(labels.minutes, minutes.toString())
        val timePart = isolate("${if (estimated) "~" else ""}$time")
        val distancePart = isolate(TextWalker.formatDistance(km, market))
        return listOf(timePart, distancePart).joinToString(" · ")
    }

    // Falls back to the unformatted pattern when formatting fails.
    fun safeFormat(fmt: String, vararg args: String): String {
        val r = runCatching { String.format(Locale.ROOT, fmt, *args) }
        // A format error, such as a missing argument or a bad specifier, returns the pattern
        // unformatted.
        return if (r.isSuccess) r.getOrNull() ?: fmt else fmt
    }

    // Wraps the text in Unicode first-strong isolate marks.
    fun isolate(value: String): String = "\u2068$value\u2069"

    /** One shown field: its label, its value and the phrase the compact lines use. */
    data class Cell(val label: String, val value: String, val phrase: String)

    fun joinItems(items: List<String>): String {
        /**
         * Items that already contain " · ", such as the pickup and trip phrases, are joined with "
         * — " so the joining mark differs from the one inside them. Other items are joined with "
         * • ".
         */
        return items.joinToString(if (items.any { it.contains(" · ") }) " — " else " • ")
    }
}
