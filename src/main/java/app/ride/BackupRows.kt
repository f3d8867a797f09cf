package app.ride

import org.json.JSONArray
import org.json.JSONObject

// The row writers of a backup's documents: one JSON object per row, keyed by the row's field
// names, the form the readers in BackupCodecs.kt take back. A null field is left out.

/** [rows] as JSON objects made by [toJson], in their order. */
fun <T> SettingsCodec.rows(rows: List<T>, toJson: (T) -> JSONObject): JSONArray =
    JSONArray().apply { for (r in rows) put(toJson(r)) }

/** [records] as the text of a JSON array of objects made by [toJson]. */
fun <T> SettingsCodec.joinRows(records: List<T>, toJson: (T) -> JSONObject): String =
    writeRows(records, toJson)

fun SettingsCodec.offerJson(e: OfferLogEntry): JSONObject = JSONObject()
    .put("id", e.id)
    .put("timestampMs", e.timestampMs)
    .put("product", e.product)
    .put("fare", e.fare)
    .put("priorityBonus", e.priorityBonus)
    .put("riderRating", e.riderRating)
    .put("pickupMins", e.pickupMins)
    .put("pickupKm", e.pickupKm)
    .put("tripMins", e.tripMins)
    .put("tripKm", e.tripKm)
    .put("pickupAddress", e.pickupAddress)
    .put("dropoffAddress", e.dropoffAddress)
    .put("dropoffFsa", e.dropoffFsa)
    .put("isMatch", e.isMatch)
    .put("hasExtraDestination", e.hasExtraDestination)
    .put("dollarsPerHour", e.dollarsPerHour)
    .put("dollarsPerKm", e.dollarsPerKm)
    .put("decision", e.decision)
    .put("score", e.score)
    .put("reasons", e.reasons)
    .put("lat", e.lat)
    .put("lng", e.lng)
    .put("actualFare", e.actualFare)
    .put("actualTip", e.actualTip)
    .put("actualMins", e.actualMins)
    .put("energyCost", e.energyCost)
    .put("reconciledAtMs", e.reconciledAtMs)
    .put("driverOutcome", e.driverOutcome)
    .put("outcomeConfidence", e.outcomeConfidence)
    .put("cancelFee", e.cancelFee)

fun SettingsCodec.tripJson(t: UberTrip): JSONObject = JSONObject()
    .put("id", t.id)
    .put("tripId", t.tripId)
    .put("requestTimeUtcMs", t.requestTimeUtcMs)
    .put("dropoffTimeUtcMs", t.dropoffTimeUtcMs)
    .put("fare", t.fare)
    .put("distanceKm", t.distanceKm)
    .put("durationMin", t.durationMin)
    .put("city", t.city)
    .put("pickupAddress", t.pickupAddress)
    .put("dropoffAddress", t.dropoffAddress)
    .put("pickupFsa", t.pickupFsa)
    .put("dropoffFsa", t.dropoffFsa)
    .put("status", t.status)
    .put("dowHour", t.dowHour)
    .put("fareSource", t.fareSource)
    .put("tips", t.tips)
    .put("fromPayments", t.fromPayments)

fun SettingsCodec.requestJson(r: RequestLogEntry): JSONObject = JSONObject()
    .put("id", r.id)
    .put("timestampMs", r.timestampMs)
    .put("kind", r.kind)
    .put("target", r.target)
    .put("requestSummary", r.requestSummary)
    .put("status", r.status)
    .put("httpCode", r.httpCode)
    .put("latencyMs", r.latencyMs)
    .put("responseSummary", r.responseSummary)

fun SettingsCodec.abJson(a: AbRecord): JSONObject = JSONObject()
    .put("id", a.id)
    .put("timestampMs", a.timestampMs)
    .put("fare", a.fare)
    .put("pickupKm", a.pickupKm)
    .put("dropoffFsa", a.dropoffFsa)
    .put("engineAccept", a.engineAccept)
    .put("userAccept", a.userAccept)
    .put("score", a.score)
    .put("offerId", a.offerId)

fun SettingsCodec.feedbackJson(f: OfferFeedback): JSONObject = JSONObject()
    .put("id", f.id)
    .put("offerId", f.offerId)
    .put("kind", f.kind)
    .put("createdAtMs", f.createdAtMs)
    .put("note", f.note)

fun SettingsCodec.expenseJson(e: ExpenseEntity): JSONObject = JSONObject()
    .put("id", e.id)
    .put("atMs", e.atMs)
    .put("category", e.category)
    .put("amount", e.amount)
    .put("currency", e.currency)
    .put("vendor", e.vendor)
    .put("note", e.note)
    .put("odometerKm", e.odometerKm)
    .put("kwh", e.kwh)
    .put("source", e.source)
    .put("receiptPath", e.receiptPath)

fun SettingsCodec.rideEventJson(e: RideEvent): JSONObject = JSONObject()
    .put("id", e.id)
    .put("atMs", e.atMs)
    .put("kind", e.kind)
    .put("offerId", e.offerId)
    .put("rideKey", e.rideKey)

/** A context profile, its rules in the settings' own backup form ([SettingsCodec.toJsonObject]). */
fun SettingsCodec.profileJson(p: ContextProfile): JSONObject = JSONObject()
    .put("id", p.id)
    .put("name", p.name)
    .put("enabled", p.enabled)
    .put("days", JSONArray(p.days.sorted()))
    .put("startHour", p.startHour)
    .put("endHour", p.endHour)
    .put("thresholds", toJsonObject(p.thresholds))

/** [SettingsCodec], under the name the request-log export gives it. */
typealias FetchSessionTask = SettingsCodec
