package app.ride

import app.earnings.EarningsData
import app.earnings.EarningsJson
import org.json.JSONObject
import parsing.FeatureParser

// The readers of a backup's documents. Each document is a JSON array of rows (an object for the
// settings and the vehicle) in the form SettingsCodec's row writers give them. A row that does not
// read back throws, and BackupReader refuses the whole document.

/** How far past now a stored time may lie (clocks of two phones differ). */
private const val CLOCK_SLACK_MS = 24L * 60 * 60 * 1000

/** offers.json: the offer log. */
object OfferIo {
    fun read(text: String, now: Long): List<OfferLogEntry> = SettingsCodec.parseRows(text) { o ->
        OfferLogEntry(
            id = o.getLong("id"),
            timestampMs = SettingsCodec.requireDate(o, "timestampMs", now, CLOCK_SLACK_MS),
            product = SettingsCodec.readTruncated(o, "product"),
            fare = SettingsCodec.requireFiniteDouble(o, "fare"),
            priorityBonus = SettingsCodec.requireFiniteDouble(o, "priorityBonus"),
            riderRating = SettingsCodec.optFiniteDouble(o, "riderRating"),
            pickupMins = o.getInt("pickupMins"),
            pickupKm = SettingsCodec.requireFiniteDouble(o, "pickupKm"),
            tripMins = o.getInt("tripMins"),
            tripKm = SettingsCodec.requireFiniteDouble(o, "tripKm"),
            pickupAddress = SettingsCodec.readTruncated(o, "pickupAddress"),
            dropoffAddress = SettingsCodec.readTruncated(o, "dropoffAddress"),
            dropoffFsa = SettingsCodec.optBoundedString(o, "dropoffFsa"),
            isMatch = o.getBoolean("isMatch"),
            hasExtraDestination = o.getBoolean("hasExtraDestination"),
            dollarsPerHour = SettingsCodec.requireFiniteDouble(o, "dollarsPerHour"),
            dollarsPerKm = SettingsCodec.requireFiniteDouble(o, "dollarsPerKm"),
            decision = SettingsCodec.readTruncated(o, "decision"),
            score = SettingsCodec.requireFiniteDouble(o, "score"),
            reasons = SettingsCodec.requireBoundedString(o, "reasons"),
            lat = SettingsCodec.optFiniteDouble(o, "lat"),
            lng = SettingsCodec.optFiniteDouble(o, "lng"),
            actualFare = SettingsCodec.optFiniteDouble(o, "actualFare"),
            actualTip = SettingsCodec.optFiniteDouble(o, "actualTip"),
            actualMins = SettingsCodec.optInt(o, "actualMins"),
            energyCost = SettingsCodec.optFiniteDouble(o, "energyCost"),
            reconciledAtMs = SettingsCodec.optLong(o, "reconciledAtMs"),
            driverOutcome = SettingsCodec.optBoundedString(o, "driverOutcome"),
            outcomeConfidence = SettingsCodec.optBoundedString(o, "outcomeConfidence"),
            cancelFee = SettingsCodec.optFiniteDouble(o, "cancelFee"),
        )
    }
}

/** uber_trips.json: the trips imported from Uber's data export. */
object UberTripIo {
    fun read(text: String, now: Long): List<UberTrip> = SettingsCodec.parseRows(text) { o ->
        UberTrip(
            id = o.optLong("id", 0L),
            tripId = SettingsCodec.readTruncated(o, "tripId").also { require(it.isNotBlank()) },
            requestTimeUtcMs = SettingsCodec.optLong(o, "requestTimeUtcMs")?.let { SettingsCodec.requireDate(o, "requestTimeUtcMs", now, CLOCK_SLACK_MS) },
            dropoffTimeUtcMs = SettingsCodec.optLong(o, "dropoffTimeUtcMs")?.let { SettingsCodec.requireDate(o, "dropoffTimeUtcMs", now, CLOCK_SLACK_MS) },
            fare = SettingsCodec.optFiniteDouble(o, "fare"),
            distanceKm = SettingsCodec.optFiniteDouble(o, "distanceKm"),
            durationMin = SettingsCodec.optFiniteDouble(o, "durationMin"),
            city = SettingsCodec.optBoundedString(o, "city"),
            pickupAddress = SettingsCodec.optBoundedString(o, "pickupAddress"),
            dropoffAddress = SettingsCodec.optBoundedString(o, "dropoffAddress"),
            pickupFsa = SettingsCodec.optBoundedString(o, "pickupFsa"),
            dropoffFsa = SettingsCodec.optBoundedString(o, "dropoffFsa"),
            status = SettingsCodec.optBoundedString(o, "status"),
            dowHour = SettingsCodec.optInt(o, "dowHour"),
            fareSource = SettingsCodec.optBoundedString(o, "fareSource"),
            tips = SettingsCodec.optFiniteDouble(o, "tips"),
            fromPayments = if (o.has("fromPayments") && !o.isNull("fromPayments")) o.getBoolean("fromPayments") else null,
        )
    }
}

/** requests.json: the outbound request log. */
object RequestIo {
    fun read(text: String, now: Long): List<RequestLogEntry> = SettingsCodec.parseRows(text) { o ->
        RequestLogEntry(
            id = o.optLong("id", 0L),
            timestampMs = SettingsCodec.requireDate(o, "timestampMs", now, CLOCK_SLACK_MS),
            kind = SettingsCodec.readTruncated(o, "kind"),
            target = SettingsCodec.readTruncated(o, "target"),
            requestSummary = SettingsCodec.requireBoundedString(o, "requestSummary"),
            status = SettingsCodec.readTruncated(o, "status"),
            httpCode = SettingsCodec.optInt(o, "httpCode"),
            latencyMs = SettingsCodec.optLong(o, "latencyMs"),
            responseSummary = SettingsCodec.requireBoundedString(o, "responseSummary"),
        )
    }
}

/** ab_records.json: the engine's and the driver's answer per offer. */
object AbIo {
    fun read(text: String, now: Long): List<AbRecord> = SettingsCodec.parseRows(text) { o ->
        AbRecord(
            id = o.optLong("id", 0L),
            timestampMs = SettingsCodec.requireDate(o, "timestampMs", now, CLOCK_SLACK_MS),
            fare = SettingsCodec.requireFiniteDouble(o, "fare"),
            pickupKm = SettingsCodec.requireFiniteDouble(o, "pickupKm"),
            dropoffFsa = SettingsCodec.optBoundedString(o, "dropoffFsa"),
            engineAccept = o.getBoolean("engineAccept"),
            userAccept = o.getBoolean("userAccept"),
            score = SettingsCodec.requireFiniteDouble(o, "score"),
            offerId = SettingsCodec.optLong(o, "offerId"),
        )
    }
}

/** feedback.json: the driver's feedback on offers. */
object FeedbackIo {
    fun read(text: String, now: Long): List<OfferFeedback> = SettingsCodec.parseRows(text) { o ->
        OfferFeedback(
            id = o.optLong("id", 0L),
            offerId = SettingsCodec.optLong(o, "offerId"),
            kind = SettingsCodec.readTruncated(o, "kind"),
            createdAtMs = SettingsCodec.requireDate(o, "createdAtMs", now, CLOCK_SLACK_MS),
            note = SettingsCodec.optBoundedString(o, "note"),
        )
    }
}

/** expenses.json: expenses; a receipt path is kept only where [FeatureParser] allows it. */
object ExpenseIo {
    fun read(text: String, parser: FeatureParser, now: Long): List<ExpenseEntity> = SettingsCodec.parseRows(text) { o ->
        ExpenseEntity(
            id = SettingsCodec.readTruncated(o, "id").also { require(it.isNotBlank()) },
            atMs = SettingsCodec.requireDate(o, "atMs", now, CLOCK_SLACK_MS),
            category = SettingsCodec.readTruncated(o, "category"),
            amount = SettingsCodec.requireFiniteDouble(o, "amount"),
            currency = SettingsCodec.readTruncated(o, "currency"),
            vendor = SettingsCodec.requireBoundedString(o, "vendor"),
            note = SettingsCodec.requireBoundedString(o, "note"),
            odometerKm = SettingsCodec.optFiniteDouble(o, "odometerKm"),
            kwh = SettingsCodec.optFiniteDouble(o, "kwh"),
            source = SettingsCodec.readTruncated(o, "source"),
            receiptPath = parser.receiptPath(SettingsCodec.optBoundedString(o, "receiptPath")),
        )
    }
}

/** ride_events.json: the timeline of each offer and ride. */
object RideEventIo {
    fun read(text: String, now: Long): List<RideEvent> = SettingsCodec.parseRows(text) { o ->
        RideEvent(
            id = o.optLong("id", 0L),
            atMs = SettingsCodec.requireDate(o, "atMs", now, CLOCK_SLACK_MS),
            kind = SettingsCodec.readTruncated(o, "kind"),
            offerId = SettingsCodec.optLong(o, "offerId"),
            rideKey = SettingsCodec.optLong(o, "rideKey"),
        )
    }
}

/**
 * profiles.json: the context profiles. Ids and names are cut to 100 characters, days outside 1..7
 * are dropped, hours are clamped to 0..23; the thresholds are read over the defaults, the Gemini
 * key left out, and clamped as stored settings are.
 */
object ProfileIo {
    fun read(text: String): List<ContextProfile> = SettingsCodec.parseRows(text) { o ->
        val days = o.getJSONArray("days")
        val thresholds = SettingsCodec.applySettings(o.getJSONObject("thresholds"), Thresholds(), setOf("geminiApiKey"))
        ContextProfile(
            id = SettingsCodec.requireBoundedString(o, "id").take(100),
            name = SettingsCodec.requireBoundedString(o, "name").take(100),
            days = (0 until days.length()).map { days.getInt(it) }.filter { it in 1..7 }.toSet(),
            startHour = o.optInt("startHour", 0).coerceIn(0, 23),
            endHour = o.optInt("endHour", 0).coerceIn(0, 23),
            thresholds = thresholds.sanitizeSettings(),
            enabled = o.optBoolean("enabled", true),
        )
    }
}

/** settings.json: the settings as [SettingsCodec.toJsonObject] writes them. */
object SettingsIo {
    fun read(text: String): JSONObject = JSONObject(text)
}

/** vehicle.json: the vehicle config; a "state" part has to read back as a vehicle state. */
object VehicleIo {
    fun read(text: String, now: Long): JSONObject = JSONObject(text).also {
        SettingsCodec.applyVehicleState(it, VehicleState(), now)
    }
}

/** earnings.json: the earnings ledger; a row that does not read back refuses the document. */
object EarningsIo {
    fun read(text: String): EarningsData = EarningsJson.fromJsonTolerant(text).run {
        if (skippedRows > 0) throw ImportException(BackupErrorCode.BAD_DATA, "earnings.json")
        data
    }
}
