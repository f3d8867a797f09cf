package standin

// STANDS IN FOR the stored state and the logic of the app's backend, the vehicle broker and the
// Supabase demand store (see StandInServer.kt for the endpoint list). In memory, one per
// StandInServer; the members under "back office" are what an operator would enter on the real


import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.Locale
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class Backend {

    /** A computed answer: a JSON [body], or raw [bytes] of [contentType]. */
    class Answer(
        val code: Int,
        val body: String = "",
        val bytes: ByteArray? = null,
        val contentType: String = "application/octet-stream",
    )

    // ── stored state ─────────────────────────────────────────────────────────────────────────
    private class Release(val channel: String, val version: String, val publishedAtMs: Long, val notes: Map<String, String>)
    private class City(val id: String, val name: String, val lat: Double, val lng: Double, val timezone: String?)
    private class BusyWindow(val days: List<Int>, val from: String, val to: String, val level: String)
    private class Airport(val code: String, val name: String, val busy: List<BusyWindow>, val note: String)
    private class Event(val market: String, val name: String, val venue: String, val startsAtMs: Long, val endsAtMs: Long, val category: String)
    private class Report(val id: String, val type: String, val lat: Double, val lng: Double, val atMs: Long, val reporter: String)
    private class Feedback(
        val id: String, val kind: String, val title: String, val text: String, val market: String,
        val owner: String, val createdAt: Long, var updatedAt: Long,
        var status: String = "open", var reply: String = "", val voters: MutableSet<String> = mutableSetOf(),
    )
    private class Account(val id: String, val idToken: String, var displayName: String, var signedIn: Boolean = true, val proofDays: MutableSet<String> = sortedSetOf())
    private class VouchCode(val code: String, val kind: String, val owner: String)
    private class Vouch(val id: String, val from: String, val to: String, val code: String, val atMs: Long)
    private class Client(val id: String, val installId: String, var secret: String)
    private class Backup(val id: String, val client: String, val filename: String, val bytes: ByteArray, val atMs: Long)
    private class ClimateRun(val runId: String, val vin: String, val untilMs: Long, val request: JSONObject)
    private class SmartcarState(val levelPercent: Double?, val rangeKm: Double?, val odometerKm: Double?, val updatedAtMs: Long)

    private val lock = Any()
    private var minSupportedVersionCode: Int? = null
    private var teslaEnabled = false
    private var paymentsEnabled = false
    private val releases = mutableListOf<Release>()
    private val cities = linkedMapOf<String, City>()
    private val airports = mutableMapOf<String, Airport>()
    private val events = mutableListOf<Event>()
    private val places = mutableMapOf<String, Pair<Double, Double>>()
    private val trafficKmh = mutableMapOf<String, Double>()
    private val warmed = mutableMapOf<String, Int>()
    private val reports = linkedMapOf<String, Report>()
    private val feedback = linkedMapOf<String, Feedback>()
    private val accounts = linkedMapOf<String, Account>()
    private val vouchCodes = linkedMapOf<String, VouchCode>()
    private val vouches = linkedMapOf<String, Vouch>()
    private val clients = linkedMapOf<String, Client>()
    private val backups = linkedMapOf<String, Backup>()
    private val uploads = mutableMapOf<String, MutableList<String>>()
    private val diagnosticSessions = mutableMapOf<String, JSONObject>()
    private val restTables = mutableMapOf<String, MutableList<JSONObject>>()
    private val licenceAttempts = mutableListOf<JSONObject>()
    private val trialDevices = mutableSetOf<String>()
    private val brokerSessions = mutableMapOf<String, MutableSet<String>>()
    private val climateRuns = mutableMapOf<String, ClimateRun>()
    private val schedules = mutableMapOf<String, JSONObject>()
    private val smartcarTokens = mutableMapOf<String, MutableSet<String>>()
    private val smartcarStates = mutableMapOf<String, SmartcarState>()
    private var counter = 0

    /** Clock of the server; tests may move it. */
    @Volatile var now: () -> Long = { System.currentTimeMillis() }

    fun clear() = synchronized(lock) {
        minSupportedVersionCode = null; teslaEnabled = false; paymentsEnabled = false
        listOf(releases, events, licenceAttempts).forEach { it.clear() }
        listOf(cities, airports, places, trafficKmh, warmed, reports, feedback, accounts, vouchCodes, vouches,
            clients, backups, uploads, diagnosticSessions, restTables, brokerSessions, climateRuns, schedules, smartcarTokens,
            smartcarStates).forEach { it.clear() }
        trialDevices.clear()
        smartcarHandoffs.clear()
        teslaStates.clear()
        scheduledRunLog.clear()
    }

    // ── back office ──────────────────────────────────────────────────────────────────────────
    fun publishRelease(version: String, notes: Map<String, String>, channel: String = "pro", publishedAtMs: Long = now()) =
        synchronized(lock) { releases.add(Release(channel, version, publishedAtMs, LinkedHashMap(notes))); Unit }

    fun setMinSupportedVersion(versionCode: Int?) = synchronized(lock) { minSupportedVersionCode = versionCode }

    fun setFeatures(tesla: Boolean, payments: Boolean) = synchronized(lock) { teslaEnabled = tesla; paymentsEnabled = payments }

    fun addCity(id: String, name: String, lat: Double, lng: Double, timezone: String? = null) =
        synchronized(lock) { cities[id] = City(id, name, lat, lng, timezone) }

    /** [busy]: (days 0..6, "HH:MM" from, "HH:MM" to, level). */
    fun setAirport(market: String, code: String, name: String, busy: List<Triple<List<Int>, Pair<String, String>, String>>, note: String = "") =
        synchronized(lock) { airports[market] = Airport(code, name, busy.map { BusyWindow(it.first, it.second.first, it.second.second, it.third) }, note) }

    fun addEvent(market: String, name: String, venue: String, startsAtMs: Long, endsAtMs: Long, category: String = "other") =
        synchronized(lock) { events.add(Event(market, name, venue, startsAtMs, endsAtMs, category)); Unit }

    /** A gazetteer entry for the traffic proxy, e.g. "Downtown, Toronto". */
    fun addPlace(name: String, lat: Double, lng: Double) = synchronized(lock) { places[placeKey(name)] = lat to lng }

    /** Average road speed of a region (market id, e.g. "CA"); regions without one are "not configured". */
    fun setTrafficSpeed(region: String, kmh: Double) = synchronized(lock) { trafficKmh[region.uppercase(Locale.ROOT)] = kmh }

    fun setFeedbackStatus(id: String, status: String, reply: String = "") = synchronized(lock) {
        feedback[id]?.let { it.status = status; it.reply = reply; it.updatedAt = now() }; Unit
    }

    /** A broker session (the Authorization value the broker issued) that may drive these cars. */
    fun linkBrokerSession(authorization: String, vararg vins: String) =
        synchronized(lock) { brokerSessions.getOrPut(authorization) { mutableSetOf() }.addAll(vins); Unit }

    fun linkSmartcar(authorization: String, vararg vehicleIds: String) =
        synchronized(lock) { smartcarTokens.getOrPut(authorization) { mutableSetOf() }.addAll(vehicleIds); Unit }

    /** What the car last reported to the broker. */
    fun setSmartcarState(vehicleId: String, levelPercent: Double?, rangeKm: Double?, odometerKm: Double?, updatedAtMs: Long = now()) =
        synchronized(lock) { smartcarStates[vehicleId] = SmartcarState(levelPercent, rangeKm, odometerKm, updatedAtMs) }

    /** Rows posted to a Supabase table. */
    fun restRows(table: String): List<JSONObject> = synchronized(lock) { restTables[table].orEmpty().map { JSONObject(it.toString()) } }

    /** Switches a diagnostics session on (until [untilMs]) or off for one install. */
    fun setDiagnostics(installId: String, on: Boolean, untilMs: Long, scope: String = "all") = synchronized(lock) {
        diagnosticSessions[installId] = JSONObject().put("on", on).put("untilMs", untilMs).put("scope", scope); Unit
    }

    /** Bodies posted to a telemetry/diagnostics/Sentry path. */
    fun uploadsAt(path: String): List<String> = synchronized(lock) { uploads[path].orEmpty().toList() }

    fun backupBytes(id: String): ByteArray? = synchronized(lock) { backups[id]?.bytes }

    // ── routing ──────────────────────────────────────────────────────────────────────────────
    fun bodyText(r: RecordedRequest): String {
        val bytes = r.body.snapshot()
        val type = r.getHeader("Content-Type").orEmpty()
        return if (type.startsWith("application/zip") || type.startsWith("application/octet")) "<${bytes.size} bytes>"
        else bytes.utf8()
    }

    private fun jsonBody(r: RecordedRequest): JSONObject? =
        runCatching { JSONObject(r.body.snapshot().utf8()) }.getOrNull()

    fun route(r: RecordedRequest): Answer {
        val url: HttpUrl = r.requestUrl ?: return err(400, "bad_request")
        val method = r.method ?: "GET"
        val p = url.encodedPath.trimEnd('/').ifEmpty { "/" }
        val seg = url.pathSegments.filter { it.isNotEmpty() }
        synchronized(lock) {
            return when {
                p == "/health" && method == "GET" -> health()
                p == "/api/config" && method == "GET" -> config()
                p == "/api/releases/notes" && method == "GET" -> releaseNotes(url)
                p == "/api/license/verify" && method == "POST" -> licenceVerify(r)
                p == "/api/license/trial" && method == "POST" -> licenceTrial(r)
                p == "/api/ai/generate" && method == "POST" -> aiGenerate(r)
                p.startsWith("/v1beta/models/") && p.endsWith(":generateContent") && method == "POST" -> geminiGenerate(r)
                p == "/api/explore/cities" && method == "GET" -> exploreCities()
                p == "/api/explore/airport" && method == "GET" -> exploreAirport(url)
                p == "/api/explore/events" && method == "GET" -> exploreEvents(url)
                p == "/api/demand/now" && method == "GET" -> demandNow(url)
                p == "/api/demand" && method == "POST" -> restInsert("demand", r)
                p == "/api/intel/reports" && method == "POST" -> reportAdd(r)
                p == "/api/intel/nearby" && method == "GET" -> intelNearby(url)
                seg.size == 4 && p.startsWith("/api/intel/reports/") && method == "DELETE" -> reportDelete(seg[3])
                p == "/api/traffic/eta" && method == "POST" -> trafficEta(r)
                p == "/api/traffic/warm" && method == "POST" -> trafficWarm()
                p == "/api/feedback" && method == "POST" -> feedbackSubmit(r)
                p == "/api/feedback/mine" && method == "GET" -> feedbackMine(r)
                p == "/api/feedback/board" && method == "GET" -> feedbackBoard(url)
                seg.size == 4 && seg[1] == "feedback" && seg[3] == "vote" && method == "POST" -> feedbackVote(r, seg[2])
                p == "/api/accounts/session" && method == "POST" -> accountSession(r)
                p.startsWith("/api/accounts/") || p.startsWith("/api/vouch/") -> accountsRoute(r, method, seg)
                p == "/api/clients/register" && method == "POST" -> clientRegister(r)
                (p == "/api/backups" || p == "/api/backup") && method == "POST" -> backupStore(r)
                p == "/api/backups" && method == "GET" -> backupList(r)
                seg.size == 3 && seg[1] == "backups" && method == "GET" -> backupGet(r, seg[2])
                p == "/api/diagnostics/state" && method == "GET" -> diagnosticsState(r, url)
                seg.size >= 2 && (seg[1] == "telemetry" || seg[1] == "diagnostics") -> uploadRoute(r, method, p)
                seg.size == 3 && seg[0] == "api" && seg[1].all { it.isDigit() } && (seg[2] == "envelope" || seg[2] == "store") ->
                    uploadRoute(r, method, p)
                p == "/api/vehicle/vehicles" && method == "GET" -> brokerVehicles(r)
                p == "/api/vehicle/schedules/runs" && method == "GET" -> scheduledRuns(r, url)
                p == "/api/smartcar/disconnect" && method == "POST" -> smartcarDisconnect(r)
                p.startsWith("/api/vehicle/") || p.startsWith("/api/smartcar/") -> vehicleRoute(r, method, p, url)
                seg.size == 3 && seg[0] == "rest" && seg[1] == "v1" -> restRoute(r, method, seg[2], url)
                seg.size == 6 && p.startsWith("/api/speed/tiles/") && method == "GET" -> speedTile(seg[3], seg[4], seg[5])
                else -> err(404, "not_found")
            }
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────────────────────────
    private fun ok(o: JSONObject, code: Int = 200) = Answer(code, o.toString())
    private fun err(code: Int, error: String) = Answer(code, JSONObject().put("error", error).toString())
    private fun newId(prefix: String): String = prefix + (++counter).toString(36).padStart(4, '0') +
        UUID.randomUUID().toString().replace("-", "").take(8)
    private fun placeKey(name: String) = name.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), " ")

    /** Who is calling: the account header, else the client credential, else the install header. */
    private fun caller(r: RecordedRequest): String? =
        r.getHeader("X-RS-Account")?.let { "acct:$it" }
            ?: r.getHeader("Authorization")?.let { "auth:$it" }
            ?: r.getHeader("X-RS-Install")?.let { "install:$it" }

    /** The registered client behind an Authorization header, null when absent, or "" when not recognised. */
    private fun client(r: RecordedRequest): String? {
        val auth = r.getHeader("Authorization") ?: return null
        val value = auth.substringAfter(' ', auth).trim()
        val decoded = if (auth.startsWith("Basic ", ignoreCase = true))
            runCatching { String(Base64.getDecoder().decode(value)) }.getOrDefault("") else value
        val match = clients.values.firstOrNull { c ->
            decoded == c.secret || decoded == "${c.id}.${c.secret}" || decoded == "${c.id}:${c.secret}"
        }
        return match?.id ?: ""
    }

    private fun haversineKm(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val r = 6371.0
        val dLat = Math.toRadians(b.first - a.first)
        val dLng = Math.toRadians(b.second - a.second)
        val h = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(a.first)) * Math.cos(Math.toRadians(b.first)) * Math.sin(dLng / 2).let { it * it }
        return 2 * r * Math.asin(Math.sqrt(h))
    }

    // ── app backend ──────────────────────────────────────────────────────────────────────────
    private fun latestRelease(channel: String) =
        releases.filter { it.channel == channel }.maxWithOrNull(compareBy<Release> { it.publishedAtMs }.thenBy { releases.indexOf(it) })

    private fun health(): Answer = ok(
        JSONObject().put("ok", true).put("store", "memory")
            .put("version", latestRelease("pro")?.version ?: "?")
            .put("tesla", teslaEnabled).put("payments", paymentsEnabled)
    )

    private fun config(): Answer {
        val o = JSONObject()
        minSupportedVersionCode?.let { o.put("minSupportedVersionCode", it) }
        val latest = latestRelease("pro")
        if (latest != null) {
            o.put("latestVersion", latest.version)
            o.put("notes", JSONObject().put("version", latest.version).put("text", JSONObject(latest.notes)))
        }
        o.put("teslaEnabled", teslaEnabled).put("paymentsEnabled", paymentsEnabled)
        demandStoreUrl?.let { o.put("supabaseUrl", it).put("supabaseAnonKey", demandStoreKey) }
        return ok(o)
    }

    private fun releaseNotes(url: HttpUrl): Answer {
        val channel = url.queryParameter("channel") ?: "pro"
        val limit = url.queryParameter("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val list = releases.withIndex().filter { it.value.channel == channel }
            .sortedWith(compareByDescending<IndexedValue<Release>> { it.value.publishedAtMs }.thenByDescending { it.index })
            .take(limit).map { it.value }
        val arr = JSONArray()
        list.forEach { arr.put(JSONObject().put("version", it.version).put("publishedAt", it.publishedAtMs).put("notes", JSONObject(it.notes))) }
        return ok(JSONObject().put("entries", arr).put("channel", channel))
    }

    /** The licence store holds no licence: every key is refused. */
    private fun licenceVerify(r: RecordedRequest): Answer {
        val body = jsonBody(r) ?: return err(400, "invalid_request")
        licenceAttempts.add(JSONObject().put("licenseKey", body.optString("licenseKey", "")).put("installId", body.optString("installId", "")).put("atMs", now()))
        return err(400, "invalid_license_key")
    }

    /** No trial is ever granted; the device key is remembered as having asked. */
    private fun licenceTrial(r: RecordedRequest): Answer {
        val body = jsonBody(r) ?: return err(400, "invalid_request")
        val deviceKey = body.optString("deviceKey", "")
        if (deviceKey.isBlank() || body.optString("installId", "").isBlank()) return err(400, "invalid_request")
        trialDevices.add(deviceKey)
        return err(409, "trial_used")
    }

    /** The hosted AI route runs the model only for a bound install of a live licence; the
     *  licence store holds none, so a well-formed request is refused as an unknown licence. */
    private fun aiGenerate(r: RecordedRequest): Answer {
        val body = jsonBody(r) ?: return err(400, "invalid_request")
        if (body.optString("prompt", "").isBlank() || body.optString("tag", "").isBlank()) return err(400, "invalid_request")
        licenceAttempts.add(JSONObject().put("licenseKey", body.optString("licenseKey", "")).put("installId", body.optString("installId", "")).put("atMs", now()))
        return err(403, "unknown_license")
    }

    /**
     * Gemini's generateContent for the driver's own key. No model is rebuilt: the answer is read off
     * the prompt. When the prompt asks for the advisor's JSON ("summary", "suggested"), the reply gives
     * the medians of the offer lines it lists ("$fare | Nkm pickup | N/hr | N/km | ..."), under the
     * suggested keys the prompt names; else it says how many lines it got.
     */
    private fun geminiGenerate(r: RecordedRequest): Answer {
        if (r.getHeader("x-goog-api-key").isNullOrBlank()) return googleError(403, "PERMISSION_DENIED", "Method doesn't allow unregistered callers")
        val prompt = runCatching {
            val parts = jsonBody(r)!!.getJSONArray("contents").getJSONObject(0).getJSONArray("parts")
            (0 until parts.length()).joinToString("") { parts.getJSONObject(it).optString("text", "") }
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: return googleError(400, "INVALID_ARGUMENT", "contents is not specified")
        val offer = Regex("""^\$([0-9.]+) \| ([0-9.]+)km pickup \| ([0-9.]+)/hr \| ([0-9.]+)/km""")
        val rows = prompt.lines().mapNotNull { line -> offer.find(line.trim())?.groupValues?.drop(1)?.map { it.toDouble() } }
        fun median(i: Int) = rows.map { it[i] }.sorted().let { (it[(it.size - 1) / 2] + it[it.size / 2]) / 2 }
        val text = if (prompt.contains("\"suggested\"")) {
            val suggested = JSONObject()
            if (rows.isNotEmpty()) {
                // key -> column of the offer line: fare 0, pickup km 1, per hour 2, per km 3
                mapOf("minPerHour" to 2, "minPerKm" to 3, "maxPickupKm" to 1, "minFare" to 0)
                    .filterKeys { prompt.contains("\"$it\"") }.forEach { (k, i) -> suggested.put(k, median(i)) }
            }
            val summary = if (rows.isEmpty()) "No offer lines in the prompt (${prompt.lines().size} lines read)."
            else "Median of ${rows.size} offers: ${"%.0f".format(median(2))}/hr, ${"%.2f".format(median(3))}/km, " +
                "${"%.1f".format(median(1))} km pickup, fare ${"%.2f".format(median(0))}."
            JSONObject().put("summary", summary).put("suggested", suggested).toString()
        } else {
            "Received ${prompt.lines().size} lines; the first: ${prompt.lines().first().take(200)}"
        }
        val content = JSONObject().put("role", "model").put("parts", JSONArray().put(JSONObject().put("text", text)))
        return ok(JSONObject().put("candidates", JSONArray().put(JSONObject().put("content", content).put("finishReason", "STOP"))))
    }

    private fun googleError(code: Int, status: String, message: String) =
        Answer(code, JSONObject().put("error", JSONObject().put("code", code).put("message", message).put("status", status)).toString())

    private fun exploreCities(): Answer {
        val arr = JSONArray()
        cities.values.forEach { c ->
            arr.put(JSONObject().put("id", c.id).put("name", c.name).put("lat", c.lat).put("lng", c.lng)
                .put("timezone", c.timezone ?: JSONObject.NULL))
        }
        return ok(JSONObject().put("cities", arr))
    }

    private fun exploreAirport(url: HttpUrl): Answer {
        val market = url.queryParameter("market") ?: return err(400, "market_required")
        val a = airports[market] ?: return ok(JSONObject().put("airport", JSONObject.NULL).put("note", "no airport data for $market"))
        val busy = JSONArray()
        a.busy.forEach { w -> busy.put(JSONObject().put("days", JSONArray(w.days)).put("from", w.from).put("to", w.to).put("level", w.level)) }
        return ok(JSONObject().put("airport", JSONObject().put("code", a.code).put("name", a.name).put("busy", busy)).put("note", a.note))
    }

    private fun exploreEvents(url: HttpUrl): Answer {
        val market = url.queryParameter("market") ?: return err(400, "market_required")
        val t = now()
        val list = events.filter { it.market == market && it.endsAtMs > t }.sortedBy { it.startsAtMs }
        val arr = JSONArray()
        list.forEach { e ->
            arr.put(JSONObject().put("name", e.name).put("venue", e.venue)
                .put("startsAt", Instant.ofEpochMilli(e.startsAtMs).toString()).put("endsAt", Instant.ofEpochMilli(e.endsAtMs).toString())
                .put("category", e.category))
        }
        val o = JSONObject().put("events", arr)
        if (list.isEmpty()) o.put("reason", "none")
        return ok(o)
    }

    /** Demand of the last hour in [market], from the rows drivers shared. */
    private fun demandNow(url: HttpUrl): Answer {
        val market = url.queryParameter("market") ?: return err(400, "market_required")
        val since = now() - 3_600_000L
        val rows = restTables.values.flatten().filter { row ->
            row.optString("market", "") == market && row.has("area") && row.optLong("_receivedAtMs", 0L) >= since
        }
        val areas = JSONArray()
        rows.groupBy { it.optString("area") }.toSortedMap().forEach { (area, list) ->
            val installs = list.map { it.optString("installId", it.optString("deviceId", it.optString("device_id", ""))) }
                .filter { it.isNotBlank() }.toSet().size
            val level = when {
                installs >= 5 -> "high"
                installs >= 2 -> "medium"
                else -> "low"
            }
            val bands = list.mapNotNull { row -> row.optInt("perHourBand", -1).takeIf { it >= 0 } }
            val band = if (bands.isEmpty()) 0 else bands.sorted()[bands.size / 2]
            val products = JSONArray()
            list.groupingBy { it.optString("product", "Other") }.eachCount().entries.sortedByDescending { it.value }.forEach { (product, n) ->
                products.put(JSONObject().put("product", product).put("share", Math.round(n * 100.0 / list.size).toInt()))
            }
            areas.put(JSONObject().put("area", area).put("installs", level).put("perHourBand", band.coerceIn(0, 500)).put("products", products))
        }
        return ok(JSONObject().put("areas", areas).put("market", market))
    }

    private fun reportAdd(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val type = b.optString("type", "")
        if (type.isBlank() || !b.has("lat") || !b.has("lng")) return err(400, "invalid_field")
        val id = b.optString("id", "").ifBlank { newId("rp") }
        val reporter = b.optString("installId", "").ifBlank { caller(r) ?: "anonymous" }
        reports[id] = Report(id, type, b.getDouble("lat"), b.getDouble("lng"), b.optLong("atMs", now()), reporter)
        return ok(JSONObject().put("id", id), 201)
    }

    private fun reportDelete(id: String): Answer =
        if (reports.remove(id) != null) ok(JSONObject().put("deleted", id)) else err(404, "report_not_found")

    private fun intelNearby(url: HttpUrl): Answer {
        val lat = url.queryParameter("lat")?.toDoubleOrNull() ?: return err(400, "invalid_field")
        val lng = url.queryParameter("lng")?.toDoubleOrNull() ?: return err(400, "invalid_field")
        val since = now() - 2 * 3_600_000L
        val near = reports.values.filter { it.atMs >= since && haversineKm(lat to lng, it.lat to it.lng) <= 25.0 }
        val cells = JSONArray()
        near.groupBy { Triple(it.type, Math.round(it.lat * 100), Math.round(it.lng * 100)) }.forEach { (k, list) ->
            cells.put(JSONObject().put("type", k.first).put("lat", k.second / 100.0).put("lng", k.third / 100.0)
                .put("drivers", list.map { it.reporter }.toSet().size).put("lastAtMs", list.maxOf { it.atMs }))
        }
        return ok(JSONObject().put("cells", cells))
    }

    /** Road estimate: great-circle distance x 1.3 at the region's average speed. */
    private fun leg(from: Pair<Double, Double>, to: Pair<Double, Double>, kmh: Double): JSONObject {
        val km = haversineKm(from, to) * 1.3
        return JSONObject().put("distance_m", Math.round(km * 1000.0)).put("duration_s", Math.round(km / kmh * 3600.0))
    }

    private fun trafficEta(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val region = b.optString("region", "").uppercase(Locale.ROOT)
        val kmh = trafficKmh[region] ?: return err(503, "traffic_not_configured")
        val pickup = places[placeKey(b.optString("pickup", ""))] ?: return err(404, "unknown_place")
        val dropoff = places[placeKey(b.optString("dropoff", ""))] ?: return err(404, "unknown_place")
        val from = b.optJSONObject("from")?.let { f ->
            val la = f.optDouble("lat", Double.NaN); val ln = f.optDouble("lng", Double.NaN)
            if (la.isFinite() && ln.isFinite()) la to ln else null
        }
        val o = JSONObject().put("region", region)
            .put("pickup", from?.let { leg(it, pickup, kmh) } ?: JSONObject.NULL)
            .put("trip", leg(pickup, dropoff, kmh))
        return ok(o)
    }

    private fun trafficWarm(): Answer {
        if (trafficKmh.isEmpty()) return err(503, "traffic_not_configured")
        trafficKmh.keys.forEach { warmed[it] = (warmed[it] ?: 0) + 1 }
        return ok(JSONObject().put("ok", true).put("regions", JSONArray(trafficKmh.keys.sorted())).put("warmed", warmed.values.sum()))
    }

    private fun feedbackSubmit(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val kind = b.optString("kind", "")
        val title = b.optString("title", "").trim()
        if (kind !in setOf("feature", "bug", "tip") || title.isBlank()) return err(400, "invalid_field")
        val owner = caller(r) ?: return err(401, "unauthorized")
        val id = newId("fb")
        val t = now()
        feedback[id] = Feedback(id, kind, title, b.optString("summary", b.optString("details", b.optString("body", ""))),
            b.optString("market", ""), owner, t, t)
        return ok(JSONObject().put("id", id), 201)
    }

    private fun feedbackMine(r: RecordedRequest): Answer {
        val owner = caller(r) ?: return err(401, "unauthorized")
        val arr = JSONArray()
        feedback.values.filter { it.owner == owner }.sortedByDescending { it.createdAt }.forEach { f ->
            arr.put(JSONObject().put("id", f.id).put("kind", f.kind).put("title", f.title).put("status", f.status)
                .put("reply", f.reply).put("createdAt", f.createdAt))
        }
        return ok(JSONObject().put("items", arr))
    }

    private fun feedbackBoard(url: HttpUrl): Answer {
        val kind = url.queryParameter("kind") ?: "feature"
        val market = url.queryParameter("market")
        val arr = JSONArray()
        feedback.values.filter { it.kind == kind && (market == null || it.market == market) }
            .sortedWith(compareByDescending<Feedback> { it.voters.size }.thenByDescending { it.updatedAt })
            .forEach { f ->
                val o = JSONObject().put("id", f.id).put("title", f.title).put("votes", f.voters.size).put("updatedAt", f.updatedAt)
                if (kind == "tip") o.put("details", f.text)
                else o.put("summary", f.text).put("status", f.status).put("reply", f.reply)
                arr.put(o)
            }
        return ok(JSONObject().put("items", arr))
    }

    private fun feedbackVote(r: RecordedRequest, id: String): Answer {
        val f = feedback[id] ?: return err(404, "not_found")
        val voter = caller(r) ?: return err(401, "unauthorized")
        if (f.voters.add(voter)) f.updatedAt = now()
        return ok(JSONObject().put("id", id).put("votes", f.voters.size))
    }

    // ── accounts and vouches ─────────────────────────────────────────────────────────────────
    private fun accountSession(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val token = b.optString("idToken", "")
        if (token.isBlank()) return err(401, "invalid_token")
        val existing = accounts.values.firstOrNull { it.idToken == token }
        if (existing != null) {
            existing.signedIn = true
            return ok(JSONObject().put("accountId", existing.id).put("displayName", existing.displayName).put("created", false))
        }
        if (!b.optBoolean("create", false)) return err(404, "account_not_found")
        val id = "acct_" + UUID.randomUUID().toString().replace("-", "").take(16)
        val account = Account(id, token, "Driver ${accounts.size + 1}")
        accounts[id] = account
        return ok(JSONObject().put("accountId", id).put("displayName", account.displayName).put("created", true), 201)
    }

    private fun accountJson(a: Account): JSONObject {
        val mine = vouches.values.filter { it.from == a.id || it.to == a.id }
        val vs = JSONArray()
        mine.forEach { v -> vs.put(JSONObject().put("id", v.id).put("from", v.from).put("to", v.to).put("atMs", v.atMs)
            .put("displayName", accounts[if (v.to == a.id) v.from else v.to]?.displayName ?: "")) }
        val codes = JSONArray()
        vouchCodes.values.filter { it.owner == a.id }.forEach { c -> codes.put(JSONObject().put("code", c.code).put("kind", c.kind)) }
        return JSONObject().put("accountId", a.id).put("displayName", a.displayName).put("proofDays", a.proofDays.size)
            .put("vouchCount", vouches.values.count { it.to == a.id }).put("vouches", vs).put("vouchCodes", codes)
    }

    private fun accountsRoute(r: RecordedRequest, method: String, seg: List<String>): Answer {
        val account = r.getHeader("X-RS-Account")?.let { accounts[it] }?.takeIf { it.signedIn }
            ?: return err(401, "account_required")
        val path = "/" + seg.joinToString("/")
        return when {
            path == "/api/accounts/me" && method == "GET" -> ok(accountJson(account))
            path == "/api/accounts/me" && method == "DELETE" -> {
                accounts.remove(account.id)
                vouchCodes.values.removeAll { it.owner == account.id }
                vouches.values.removeAll { it.from == account.id || it.to == account.id }
                ok(JSONObject().put("deleted", true))
            }
            path == "/api/accounts/signout" && method == "POST" -> { account.signedIn = false; ok(JSONObject().put("ok", true)) }
            path == "/api/accounts/proof" && method == "POST" -> {
                val days = jsonBody(r)?.optJSONArray("days") ?: return err(400, "invalid_field")
                for (i in 0 until days.length()) days.opt(i)?.toString()?.takeIf { it.isNotBlank() }?.let { account.proofDays.add(it) }
                ok(JSONObject().put("proofDays", account.proofDays.size))
            }
            path == "/api/accounts/vouch-codes" && method == "POST" -> {
                val kind = jsonBody(r)?.optString("kind", "").orEmpty().ifBlank { "driver" }
                val code = UUID.randomUUID().toString().replace("-", "").take(16).uppercase(Locale.ROOT)
                vouchCodes[code] = VouchCode(code, kind, account.id)
                ok(JSONObject().put("code", code).put("kind", kind), 201)
            }
            seg.size == 4 && seg[2] == "vouch-codes" && method == "DELETE" -> {
                val c = vouchCodes[seg[3]]?.takeIf { it.owner == account.id } ?: return err(404, "code_not_found")
                vouchCodes.remove(c.code)
                ok(JSONObject().put("deleted", c.code))
            }
            seg.size == 5 && seg[2] == "vouches" && seg[4] == "withdraw" && method == "POST" -> {
                val v = vouches[seg[3]]?.takeIf { it.from == account.id || it.to == account.id } ?: return err(404, "not_found")
                vouches.remove(v.id)
                ok(JSONObject().put("withdrawn", v.id))
            }
            seg.size == 3 && seg[1] == "vouch" && method == "GET" -> {
                val c = vouchCodes[seg[2]] ?: return err(404, "code_not_found")
                ok(JSONObject().put("code", c.code).put("kind", c.kind).put("displayName", accounts[c.owner]?.displayName ?: ""))
            }
            seg.size == 3 && seg[1] == "vouch" && method == "POST" -> {
                val c = vouchCodes[seg[2]] ?: return err(404, "code_not_found")
                if (jsonBody(r)?.optBoolean("confirm", false) != true) return err(400, "invalid_field")
                if (c.owner == account.id) return err(409, "own_code")
                if (vouches.values.any { it.from == c.owner && it.to == account.id }) return err(409, "already_vouched")
                val v = Vouch(newId("v"), c.owner, account.id, c.code, now())
                vouches[v.id] = v
                ok(JSONObject().put("vouchId", v.id).put("from", v.from).put("to", v.to), 201)
            }
            else -> err(404, "not_found")
        }
    }

    // ── clients, backups, uploads ────────────────────────────────────────────────────────────
    private fun clientRegister(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val installId = b.optString("installId", "")
        if (installId.isBlank()) return err(400, "invalid_field")
        val secret = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").take(16)
        // Registering again rotates the secret of the install's client.
        val c = clients.values.firstOrNull { it.installId == installId }?.also { it.secret = secret }
            ?: Client("cl_" + UUID.randomUUID().toString().replace("-", "").take(20), installId, secret).also { clients[it.id] = it }
        return ok(JSONObject().put("clientId", c.id).put("clientSecret", c.secret), 201)
    }

    private fun backupStore(r: RecordedRequest): Answer {
        val client = client(r) ?: return err(401, "unauthorized")
        if (client.isEmpty()) return err(401, "invalid_client")
        val bytes = r.body.snapshot().toByteArray()
        if (bytes.size > 50 * 1024 * 1024) return err(413, "too_large")
        if (bytes.isEmpty()) return err(400, "empty_body")
        val name = r.getHeader("X-RideSentinel-Filename")?.takeIf { it.isNotBlank() } ?: "backup.zip"
        val id = newId("bk")
        backups[id] = Backup(id, client, name, bytes, now())
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        return ok(JSONObject().put("id", id).put("filename", name).put("size", bytes.size).put("sha256", sha), 201)
    }

    private fun backupList(r: RecordedRequest): Answer {
        val client = client(r)?.takeIf { it.isNotEmpty() } ?: return err(401, "invalid_client")
        val arr = JSONArray()
        backups.values.filter { it.client == client }.forEach { b ->
            arr.put(JSONObject().put("id", b.id).put("filename", b.filename).put("size", b.bytes.size).put("atMs", b.atMs))
        }
        return ok(JSONObject().put("backups", arr))
    }

    private fun backupGet(r: RecordedRequest, id: String): Answer {
        val client = client(r)?.takeIf { it.isNotEmpty() } ?: return err(401, "invalid_client")
        val b = backups[id]?.takeIf { it.client == client } ?: return err(404, "not_found")
        return Answer(200, bytes = b.bytes, contentType = "application/zip")
    }

    /** GET /api/diagnostics/state?installId= -> {on, untilMs, scope} as the back office set it (off when unset). */
    private fun diagnosticsState(r: RecordedRequest, url: HttpUrl): Answer {
        if (r.getHeader("Authorization") != null && client(r) == "") return err(401, "invalid_client")
        val session = diagnosticSessions[url.queryParameter("installId").orEmpty()]
            ?: JSONObject().put("on", false).put("untilMs", 0L).put("scope", "")
        return ok(JSONObject(session.toString()))
    }

    private fun uploadRoute(r: RecordedRequest, method: String, path: String): Answer {
        if (r.getHeader("Authorization") != null && client(r) == "") return err(401, "invalid_client")
        return when (method) {
            "POST", "PUT" -> {
                val list = uploads.getOrPut(path) { mutableListOf() }
                list.add(bodyText(r))
                ok(JSONObject().put("id", newId("up")).put("stored", list.size), 202)
            }
            "GET" -> ok(JSONObject().put("items", JSONArray(uploads[path].orEmpty())))
            else -> err(405, "method_not_allowed")
        }
    }

    // ── vehicle broker ───────────────────────────────────────────────────────────────────────
    private fun vehicleRoute(r: RecordedRequest, method: String, path: String, url: HttpUrl): Answer {
        if (path == "/api/smartcar/exchange" && method == "POST") return smartcarExchange(r)
        // Linking a car goes through the licence, which this server never grants.
        if (path == "/api/smartcar/auth-url" || path == "/api/vehicle/session" || path == "/api/vehicle/handoff") return err(403, "license_required")
        if (path == "/api/smartcar/vehicle-state" && method == "GET") {
            val auth = r.getHeader("Authorization")
            val vehicleId = url.queryParameter("vehicle_id").orEmpty()
            val allowed = auth?.let { smartcarTokens[it] } ?: return err(401, "session_expired")
            if (vehicleId !in allowed) return err(404, "vehicle_not_found")
            val s = smartcarStates[vehicleId] ?: return err(404, "no_data")
            val state = JSONObject().put("updated_at_ms", s.updatedAtMs)
            s.levelPercent?.let { state.put("level_percent", it) }
            s.rangeKm?.let { state.put("range_km", it) }
            s.odometerKm?.let { state.put("odometer_km", it) }
            return ok(JSONObject().put("state", state).put("vehicle_id", vehicleId))
        }
        val vins = r.getHeader("Authorization")?.let { brokerSessions[it] } ?: return err(401, "session_expired")
        return when {
            path == "/api/vehicle/climate/start" && method == "POST" -> {
                val b = jsonBody(r) ?: return err(400, "invalid_request")
                val vin = b.optString("vin", "").uppercase(Locale.ROOT)
                if (vin !in vins) return err(404, "no_car")
                val stopAfter = b.optInt("stopAfterMin", 0)
                if (stopAfter !in 1..60) return err(400, "invalid_field")
                val t = now()
                climateRuns[vin]?.takeIf { it.untilMs > t }?.let { return err(409, "run_in_progress") }
                val run = ClimateRun(newId("run"), vin, t + stopAfter * 60_000L, b)
                climateRuns[vin] = run
                ok(JSONObject().put("runId", run.runId).put("vin", vin).put("untilMs", run.untilMs), 202)
            }
            path == "/api/vehicle/climate" && method == "GET" -> {
                val vin = url.queryParameter("vin").orEmpty().uppercase(Locale.ROOT)
                if (vin !in vins) return err(404, "no_car")
                val run = climateRuns[vin]?.takeIf { it.untilMs > now() }
                ok(withTeslaState(vin, JSONObject().put("running", run != null).put("runId", run?.runId ?: JSONObject.NULL).put("untilMs", run?.untilMs ?: 0L)))
            }
            path == "/api/vehicle/schedules" && (method == "POST" || method == "PUT") -> {
                val b = jsonBody(r) ?: return err(400, "invalid_request")
                val vin = b.optString("vin", "").uppercase(Locale.ROOT)
                if (vin !in vins) return err(404, "no_car")
                if (b.optJSONArray("schedules") == null) return err(400, "invalid_field")
                schedules[vin] = b
                ok(JSONObject().put("saved", true).put("vin", vin))
            }
            path == "/api/vehicle/schedules" && method == "DELETE" -> {
                val vin = url.queryParameter("vin").orEmpty().uppercase(Locale.ROOT)
                if (vin !in vins) return err(404, "no_car")
                schedules.remove(vin)
                ok(JSONObject().put("deleted", true).put("vin", vin))
            }
            path == "/api/vehicle/schedules" && method == "GET" -> {
                val vin = url.queryParameter("vin").orEmpty().uppercase(Locale.ROOT)
                if (vin !in vins) return err(404, "no_car")
                ok(schedules[vin] ?: JSONObject().put("vin", vin).put("schedules", JSONArray()))
            }
            else -> err(404, "not_found")
        }
    }

    // ── Supabase REST (PostgREST subset) ─────────────────────────────────────────────────────
    private fun restInsert(table: String, r: RecordedRequest): Answer {
        val text = r.body.snapshot().utf8().trim()
        val rows = runCatching {
            if (text.startsWith("[")) JSONArray(text).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            else listOf(JSONObject(text))
        }.getOrNull() ?: return err(400, "invalid_json")
        val t = now()
        val stored = rows.map { row -> JSONObject(row.toString()).put("id", row.opt("id") ?: newId("row")).put("_receivedAtMs", t) }
        restTables.getOrPut(table) { mutableListOf() }.addAll(stored)
        val wantRows = r.getHeader("Prefer")?.contains("return=representation") == true
        return if (wantRows) Answer(201, JSONArray(stored.map { it.toString() }.map(::JSONObject)).toString())
        else Answer(201, JSONObject().put("inserted", stored.size).toString())
    }

    private fun restRoute(r: RecordedRequest, method: String, table: String, url: HttpUrl): Answer {
        if (r.getHeader("apikey").isNullOrBlank()) return err(401, "no_api_key")
        if (method == "POST") return restInsert(table, r)
        val filters = url.queryParameterNames.filter { it !in setOf("select", "order", "limit", "offset") }
            .associateWith { url.queryParameter(it).orEmpty() }
        fun matches(row: JSONObject) = filters.all { (col, expr) ->
            val v = row.opt(col)?.toString()
            when {
                expr.startsWith("eq.") -> v == expr.removePrefix("eq.")
                expr.startsWith("neq.") -> v != expr.removePrefix("neq.")
                expr.startsWith("gt.") -> (v?.toDoubleOrNull() ?: return@all false) > (expr.removePrefix("gt.").toDoubleOrNull() ?: return@all false)
                expr.startsWith("gte.") -> (v?.toDoubleOrNull() ?: return@all false) >= (expr.removePrefix("gte.").toDoubleOrNull() ?: return@all false)
                expr.startsWith("lt.") -> (v?.toDoubleOrNull() ?: return@all false) < (expr.removePrefix("lt.").toDoubleOrNull() ?: return@all false)
                expr.startsWith("lte.") -> (v?.toDoubleOrNull() ?: return@all false) <= (expr.removePrefix("lte.").toDoubleOrNull() ?: return@all false)
                else -> false
            }
        }
        val rows = restTables[table].orEmpty()
        return when (method) {
            "GET" -> {
                var list = rows.filter(::matches)
                url.queryParameter("order")?.let { o ->
                    val col = o.substringBefore('.')
                    val cmp = compareBy<JSONObject> { it.opt(col)?.toString()?.toDoubleOrNull() ?: Double.NaN }
                        .thenBy { it.opt(col)?.toString() ?: "" }
                    list = if (o.endsWith(".desc")) list.sortedWith(cmp.reversed()) else list.sortedWith(cmp)
                }
                url.queryParameter("offset")?.toIntOrNull()?.let { list = list.drop(it) }
                url.queryParameter("limit")?.toIntOrNull()?.let { list = list.take(it) }
                val select = url.queryParameter("select")?.takeIf { it != "*" }?.split(',')?.map { it.trim() }
                val arr = JSONArray()
                list.forEach { row ->
                    arr.put(if (select == null) JSONObject(row.toString()).apply { remove("_receivedAtMs") }
                    else JSONObject().apply { select.forEach { c -> put(c, row.opt(c) ?: JSONObject.NULL) } })
                }
                Answer(200, arr.toString())
            }
            "DELETE" -> {
                val before = rows.size
                restTables[table]?.removeAll(::matches)
                Answer(200, JSONObject().put("deleted", before - (restTables[table]?.size ?: 0)).toString())
            }
            else -> err(405, "method_not_allowed")
        }
    }

    // ── demand store in the remote config ─────────────────────────────────────────
    /** The Supabase project that /api/config names (supabaseUrl, supabaseAnonKey); none while null. */
    @Volatile var demandStoreUrl: String? = null
    @Volatile var demandStoreKey: String? = null

    // ── road speed tiles ──────────────────────────────────────────────────────────
    private class Road(val roadClass: String, val kmh: Int?, val points: List<Pair<Double, Double>>)
    private val roads = java.util.concurrent.CopyOnWriteArrayList<Road>()

    /** A road with its class, limit (null: not posted) and its points (lat to lng). */
    fun addRoad(roadClass: String, kmh: Int?, points: List<Pair<Double, Double>>) { roads.add(Road(roadClass, kmh, points)) }

    fun clearRoads() = roads.clear()

    /** The zoom-[z] web-mercator tile x/y: the roads with a point in it; 404 no_data when none. */
    private fun speedTile(z: String, x: String, y: String): Answer {
        val zoom = z.toIntOrNull() ?: return err(400, "bad_tile")
        val tx = x.toIntOrNull() ?: return err(400, "bad_tile")
        val ty = y.toIntOrNull() ?: return err(400, "bad_tile")
        val n = 1 shl zoom
        fun tileOf(lat: Double, lng: Double): Pair<Int, Int> {
            val r = Math.toRadians(lat)
            return Math.floor((lng + 180.0) / 360.0 * n).toInt() to
                Math.floor((1.0 - Math.log(Math.tan(r) + 1.0 / Math.cos(r)) / Math.PI) / 2.0 * n).toInt()
        }
        val inTile = roads.filter { road -> road.points.any { tileOf(it.first, it.second) == tx to ty } }
        if (inTile.isEmpty()) return err(404, "no_data")
        val ways = JSONArray()
        inTile.forEach { road ->
            ways.put(JSONObject().put("c", road.roadClass).put("kmh", road.kmh ?: JSONObject.NULL)
                .put("p", JSONArray().apply { road.points.forEach { put(JSONArray().put(it.first).put(it.second)) } }))
        }
        return ok(JSONObject().put("tile", JSONObject().put("z", zoom).put("x", tx).put("y", ty).put("ways", ways)))
    }

    // ── Smartcar link completion ──────────────────────────────────────────────────
    /** Consents the broker holds: handoff code -> (the sign-in's PKCE challenge, its cars as id to name). */
    private val smartcarHandoffs = mutableMapOf<String, Pair<String, List<Pair<String, String>>>>()

    /**
     * Back office: the driver has approved these cars on the Smartcar page that was opened with
     * [codeChallenge]; returns the one-time handoff code the broker puts in the callback link.
     */
    fun smartcarConsent(codeChallenge: String, vararg vehicles: Pair<String, String>): String = synchronized(lock) {
        newId("ho").also { smartcarHandoffs[it] = codeChallenge to vehicles.toList() }
    }

    /** POST /api/smartcar/exchange {handoff, verifier} -> {session, vehicles: [{id, name}]}; the handoff is used once. */
    private fun smartcarExchange(r: RecordedRequest): Answer {
        val b = jsonBody(r) ?: return err(400, "invalid_request")
        val consent = smartcarHandoffs.remove(b.optString("handoff", "")) ?: return err(400, "expired_or_invalid_handoff")
        val digest = java.security.MessageDigest.getInstance("SHA-256").digest(b.optString("verifier", "").toByteArray(Charsets.US_ASCII))
        val challenge = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        if (challenge != consent.first) return err(400, "invalid_grant")
        val session = newId("sc")
        smartcarTokens.getOrPut("Bearer $session") { mutableSetOf() }.addAll(consent.second.map { it.first })
        val cars = JSONArray(consent.second.map { JSONObject().put("id", it.first).put("name", it.second) })
        return ok(JSONObject().put("session", session).put("vehicles", cars))
    }

    // ── the car's state on the broker's car probe ─────────────────────────────────
    /** What each car (by VIN) last reported: its `state` part of `GET /api/vehicle/climate`. */
    private val teslaStates = mutableMapOf<String, JSONObject>()

    /** Back office: the car [vin] reports this battery level, range and odometer. */
    fun setTeslaState(vin: String, levelPercent: Double?, rangeKm: Double?, odometerKm: Double?, updatedAtMs: Long = now()) = synchronized(lock) {
        teslaStates[vin.uppercase(Locale.ROOT)] = JSONObject().put("updated_at_ms", updatedAtMs)
            .put("level_percent", levelPercent ?: JSONObject.NULL).put("range_km", rangeKm ?: JSONObject.NULL).put("odometer_km", odometerKm ?: JSONObject.NULL)
        Unit
    }

    /** The probe's [answer] for car [vin], with the state the car last reported. */
    private fun withTeslaState(vin: String, answer: JSONObject) = answer.apply { teslaStates[vin]?.let { put("state", JSONObject(it.toString())) } }

    // ── car list and Smartcar disconnect ─────────────────────────────────────
    /** GET /api/vehicle/vehicles: the cars the broker session may drive (names are the back office's VINs). */
    private fun brokerVehicles(r: RecordedRequest): Answer {
        val vins = r.getHeader("Authorization")?.let { brokerSessions[it] } ?: return err(401, "session_expired")
        return ok(JSONObject().put("vehicles", JSONArray(vins.map { JSONObject().put("vin", it).put("display_name", "") })))
    }

    /** POST /api/smartcar/disconnect: ends the Smartcar session; its cars' state is no longer readable through it. */
    private fun smartcarDisconnect(r: RecordedRequest): Answer {
        r.getHeader("Authorization")?.let { smartcarTokens.remove(it) } ?: return err(401, "session_expired")
        return ok(JSONObject().put("disconnected", true))
    }

    /** What each car (by VIN) ran on its schedule, newest first, in the app's stored run form. */
    private val scheduledRunLog = mutableMapOf<String, MutableList<JSONObject>>()

    /** Back office: the car [vin] ran its schedule ([run]: {at, outcome, ...} as the app stores runs). */
    fun recordScheduledRun(vin: String, run: JSONObject) = synchronized(lock) {
        scheduledRunLog.getOrPut(vin.uppercase(Locale.ROOT)) { mutableListOf() }.add(0, JSONObject(run.toString()).put("scheduled", true))
        Unit
    }

    /** GET /api/vehicle/schedules/runs?vin=: the car's scheduled runs, newest first. */
    private fun scheduledRuns(r: RecordedRequest, url: HttpUrl): Answer {
        val vins = r.getHeader("Authorization")?.let { brokerSessions[it] } ?: return err(401, "session_expired")
        val vin = url.queryParameter("vin").orEmpty().uppercase(Locale.ROOT)
        if (vin !in vins) return err(404, "no_car")
        return ok(JSONObject().put("vin", vin).put("runs", JSONArray(scheduledRunLog[vin].orEmpty().map { JSONObject(it.toString()) })))
    }
}
