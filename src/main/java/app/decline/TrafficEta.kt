package app.decline

import android.content.Context
import app.earnings.parse.Offer
import app.ride.ApiEndpoints
import app.ride.LicenseChecker
import app.ride.LicenseLogic
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.ride.VehicleState
import com.galletia.ridesentinel.service.LocationService
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject as JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.market.MarketRegistry
import app.telemetry.TelemetryManager

/**
 * Live-traffic ETA via the `/api/traffic/eta` proxy.
 *
 * Two-phase flow so we never make the driver wait: [prefetch] fires the request as soon
 * as an offer's addresses are known (warming [inflight]); [adjustDecision] then blends the
 * answer in only if it arrives within [ANSWER_WAIT_MS].
 */
object TrafficEta {

    /** How long [adjustDecision] waits on an in-flight request before falling back. */
    private const val ANSWER_WAIT_MS = 800L

    /** How long a route's cached ETA request is reused. */
    private const val CACHE_TTL_MS = 3 * 60_000L

    /** Pause applied when the proxy reports traffic_not_configured. */
    private const val PAUSE_DEFAULT_MS = 60 * 60_000L
    private const val PREFS_NAME = "traffic_pause"
    private const val PREFS_KEY = "paused_until_ms"

    internal data class EtaResponse(
        val pickupSec: Int?,
        val pickupKm: Double?,
        val tripSec: Int?,
        val tripKm: Double?,
    )
    private data class EtaCache(
        val at: Long,
        val deferred: Deferred<EtaResponse?>,
        var consumed: Boolean = false,
    )

    private val inflight = ConcurrentHashMap<String, EtaCache>()

    /** Markets whose areas are sent to the proxy. */
    private val supportedCountries = setOf("CA", "GB", "AU")

    /** Outcome of the last ETA request. */
    data class EtaStatus(val at: Long, val latencyMs: Long, val error: String?)
    private val _status = MutableStateFlow<EtaStatus?>(null)
    val status = _status.asStateFlow()

    /**
     * Persisted pause: while paused, traffic requests are skipped.
     * Prefs are read once in the background so [prefetch] stays non-suspend.
     */
    private val _pauseUntil = MutableStateFlow(0L)
    private val pauseWatcherStarted = AtomicBoolean(false)
    val pauseUntil = _pauseUntil.asStateFlow()
    private val trafficWatcherScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isTrafficPaused(context: Context): Boolean {
        /**
         * Prefs load only once, in the background. Until they load, _pauseUntil is 0, so the first
         * checks report "not paused" even if a pause was persisted.
         */
        if (!pauseLoaded && pauseWatcherStarted.compareAndSet(false, true)) {
            val app = context.applicationContext
            trafficWatcherScope.launch {
                loadPausePrefs(app)
            }
        }
        val until = _pauseUntil.value
        val now = System.currentTimeMillis()
        // A pause reaching further out than one hour is treated as invalid.
        if (now >= until || (until - now) > PAUSE_DEFAULT_MS) return false
        return true
    }

    /** Time of the last warm-up; warm-ups closer together than [WARM_DEBOUNCE_MS] are skipped. */
    @Volatile private var lastPrefetchMs = 0L
    private const val WARM_DEBOUNCE_MS = 150_000L

    fun prefetchIfStale(context: Context, thresholds: Thresholds): Boolean {
        if (!thresholds.trafficEnabled) return false
        if (isTrafficPaused(context)) return false

        val now = System.currentTimeMillis()
        // Warm-ups are at least 150 s apart. The timestamp is set before the launch, so a warm-up
        // counts even if no fix is available.
        if (now - lastPrefetchMs < WARM_DEBOUNCE_MS) return false

        lastPrefetchMs = now
        val app = context.applicationContext
        trafficWatcherScope.launch {
            // The last fix is cached so fetchEta can still send a starting point when liveLocation
            // is null or too old.
            LocationService.liveLocation.value?.let { fix ->
                cachedLat = fix.lat
                cachedLng = fix.lng
                cachedFixMs = fix.timeMs
            }
            // The warm-up itself: POST /api/traffic/warm.
            TrafficWarmCoroutine(app)(this)
        }
        return true
    }

    /** Fire-and-cache an ETA request for [offer]'s route. */
    fun prefetch(context: Context, offer: Offer, thresholds: Thresholds) {
        if (!thresholds.trafficEnabled) return
        if (isTrafficPaused(context)) return
        val app = context.applicationContext
        startFetch(app, offer)
    }

    /**
     * Blend live traffic into the decision via [decideWithLiveTraffic], then attach a
     * range alert from [rangeAlert] when the vehicle's range looks short for the offer.
     */
    suspend fun adjustDecision(
        context: Context,
        engine: RideDecisionEngine,
        offer: Offer,
        vehicle: VehicleState?,
        config: VehicleConfig?,
        thresholds: Thresholds,
    ): DealDecision {
        val n = System.currentTimeMillis()
        val base = decideWithLiveTraffic(context, engine, offer, vehicle, config, thresholds, n)
        val alert = rangeAlert(offer, vehicle, config, n)
        // A range alert is attached to both Accept and Ignore decisions.
        return when (base) {
            is IgnoreDecision -> if (alert != null) base.copyWith(range = alert) else base
            is AcceptDecision -> if (alert != null) {
                base.copyWith(range = alert)
            } else {
                base
            }
        }
    }

    /** Range check against the offer's total distance plus the configured reserve. */
    private fun rangeAlert(
        offer: Offer,
        vehicle: VehicleState?,
        config: VehicleConfig?,
        nowMs: Long,
    ): Alert? {
        if (vehicle == null || config == null || !config.enabled || !config.considerRange) return null
        val updatedAt = vehicle.updatedAtMs
        if (updatedAt <= 0L) return null
        // Only some vehicle sources are trusted, and only with their account linked.
        val trusted = when (vehicle.source.ordinal) {
            0 -> false
            1 -> config.hasTeslaToken
            2, 3 -> false
            4 -> config.hasSmartcarToken
            else -> throw NoWhenBranchMatchedException()
        }
        if (!trusted) return null
        val rangeKm = vehicle.rangeKm
            ?: vehicle.batteryPercent?.let { it.toDouble() / 100.0 * config.fullRangeKm }
            ?: return null
        if (rangeKm.isInfinite() || rangeKm.isNaN()) return null
        val neededKm = offer.pickupKm + offer.tripKm + config.reserveRangeKm
        if (neededKm.isInfinite() || neededKm.isNaN()) return null
        // Age is in whole minutes, rounded down. A timestamp in the future counts as age 0.
        val ageMin = (nowMs - updatedAt).coerceAtLeast(0L) / 60_000L
        // Readings up to 30 minutes old are fresh. RED means the trip exceeds range. TIGHT means
        // under 15 km spare, e.g. 100 km range with 90 km needed.
        if (ageMin <= 30L) {
            if (neededKm > rangeKm) return Alert(BadgeColor.RED, rangeKm, neededKm, ageMin)
            if (rangeKm - neededKm < 15.0) return Alert(BadgeColor.TIGHT, rangeKm, neededKm, ageMin)
        } else if (neededKm > 0.5 * rangeKm) {
            return Alert(BadgeColor.STALE, rangeKm, neededKm, ageMin)
        }
        return null
    }

    private suspend fun decideWithLiveTraffic(
        context: Context,
        engine: RideDecisionEngine,
        offer: Offer,
        vehicle: VehicleState?,
        config: VehicleConfig?,
        thresholds: Thresholds,
        n: Long,
    ): DealDecision {
        // The base decision is made first, so every traffic failure path can return it unchanged.
        val base = engine.decide(offer, vehicle, config, nowMs = n)
        if (!thresholds.trafficEnabled) return base
        if (isTrafficPaused(context)) return base

        val gateApp = context.applicationContext
        val eta = startFetch(gateApp, offer) ?: return base
        // A finished fetch is used as is; a running one is awaited for at most ANSWER_WAIT_MS,
        // and only for Accepts that have not already fallen back.
        var ans: EtaResponse? = null
        if (!eta.deferred.isCompleted) {
            if (base is AcceptDecision && !eta.consumed) {
                // The wait counts from when the request started, not from now. A prefetch fired
                // 500 ms ago leaves 300 ms to wait, and one older than 800 ms leaves none.
                val waitMs = (eta.at + ANSWER_WAIT_MS) - System.currentTimeMillis()
                if (waitMs > 0) ans = withTimeoutOrNull(waitMs) { eta.deferred.await() }
                // No answer in time: late answers are not blended for this route.
                if (ans == null && !eta.deferred.isCompleted) eta.consumed = true
            }
        } else {
            // A completed request that threw yields null here instead of propagating.
            ans = runCatching { eta.deferred.await() }.getOrNull()
        }
        if (ans == null) {
            // The fallback note is added only once this route has been marked as timed out, not on
            // fetch failures.
            if (base is AcceptDecision && eta.consumed) {
                return base.copyWith(
                    reasons = listOf("Live traffic: no answer in time, Uber's times used") + base.reasons,
                )
            }
            return base
        }
        // Hour of day is taken from the device's local time when the decision is made.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val adjPickupMins = OfferAssist.adjustedTripMinutes(offer.pickupMins, offer.pickupKm, ans.pickupSec, ans.pickupKm)
        val adjTripMins = OfferAssist.adjustedTripMinutes(offer.tripMins, offer.tripKm, ans.tripSec, ans.tripKm)
        // No adjusted offer is built when neither time changed.
        val adjusted = if (adjPickupMins == offer.pickupMins && adjTripMins == offer.tripMins) {
            null
        } else {
            // Only the minutes differ from the original, and distances are kept. Any field added
            // to Offer must also be copied here.
            val adjOffer = Offer(
                product = offer.product,
                fare = offer.fare,
                priorityBonus = offer.priorityBonus,
                riderRating = offer.riderRating,
                pickupMins = adjPickupMins,
                pickupKm = offer.pickupKm,
                tripMins = adjTripMins,
                tripKm = offer.tripKm,
                pickupAddress = offer.pickupAddress,
                dropoffAddress = offer.dropoffAddress,
                hasExtraDestination = offer.hasExtraDestination,
                isMatch = offer.isMatch,
                rawText = offer.rawText,
                timestampMs = offer.timestampMs,
                pickupArea = offer.pickupArea,
                dropoffArea = offer.dropoffArea,
                tripMinsEstimated = offer.tripMinsEstimated,
                fareUncented = offer.fareUncented,
            )
            AdjustedOffer(
                offer = adjOffer,
                addedPickupMins = adjPickupMins - offer.pickupMins,
                addedTripMins = adjTripMins - offer.tripMins,
            )
        }

        // Times unchanged: decide on Uber's times and say so.
        if (adjusted == null) {
            val same = engine.decide(offer, vehicle, config, hour, n, skipTraffic = false)
            return OfferAssist.withNote(same, "Live traffic: no slower than Uber's estimate")
        }

        // The total includes negative deltas, but only positive ones are listed. Pickup +2 and
        // trip +5 give "+7 min (pickup +2, trip +5)".
        val delta = adjusted.addedPickupMins + adjusted.addedTripMins
        val parts = buildList {
            if (adjusted.addedPickupMins > 0) add("pickup +${adjusted.addedPickupMins}")
            if (adjusted.addedTripMins > 0) add("trip +${adjusted.addedTripMins}")
        }
        val note = "Live traffic: +$delta min (${parts.joinToString(", ")})"
        val recomputed = engine.decide(adjusted.offer, vehicle, config, hour, n, skipTraffic = false)
        return OfferAssist.withNote(recomputed, note)
    }

    /** Shared fetch starter for prefetch and adjust; single-flight via inflight cache. */
    private fun startFetch(gateApp: Context, offer: Offer): EtaCache? {
        val pickupAddr = offer.pickupAddress.trim().lowercase(Locale.ROOT)
        val dropAddr = offer.dropoffAddress.trim().lowercase(Locale.ROOT)
        // The key is the trimmed, lower-cased pickup and dropoff joined by "|", so " 12 Main St "
        // and "12 main st" share one request. If either address is shorter than 3 characters, no
        // fetch is made.
        val key = if (pickupAddr.length >= 3 && dropAddr.length >= 3) "$pickupAddr|$dropAddr" else return null
        val now = System.currentTimeMillis()
        // An entry younger than CACHE_TTL_MS is reused whether it is running or done. A null
        // result (failed fetch) is also reused, so a failed route is not retried for three
        // minutes.
        inflight[key]?.takeIf { now - it.at < CACHE_TTL_MS }?.let { return it }
        // Expired entries are swept only once the map passes 64 entries. Fresh entries are never
        // evicted.
        if (inflight.size > 64) inflight.entries.removeIf { now - it.value.at >= CACHE_TTL_MS }

        // compute replaces any expired entry for this key with a new request stamped with the
        // current time.
        return inflight.compute(key) { _, _ ->
            EtaCache(now, CoroutineScope(Dispatchers.IO).async { fetchEta(gateApp, offer) })
        }?.also { it.deferred.start() }
    }

    /** POST the ETA request; returns null on any failure (caller falls back to Uber's). */
    internal suspend fun fetchEta(context: Context, offer: Offer): EtaResponse? {
        val market = MarketRegistry.currentMarket
        // Only supported markets with recognized pickup and dropoff areas are sent.
        val areaPair = run {
            // Unsupported markets or unknown areas return null without updating status.
            if (market.id !in supportedCountries) return@run null
            val pickupName = offer.resolvedPickupArea ?: return@run null
            val dropoffName = offer.resolvedDropoffArea ?: return@run null
            "$pickupName, ${market.name}" to "$dropoffName, ${market.name}"
        }
        if (areaPair == null) return null
        val (pickupArea, dropoffArea) = areaPair

        val requestMs = System.currentTimeMillis()
        // A missing or non-qualifying license stops the request before anything is sent.
        val license = runCatching { LicenseChecker(context).licenseApi.first() }.getOrNull()
        if (license == null || !LicenseLogic.hasLiveTraffic(license)) {
            _status.value = EtaStatus(System.currentTimeMillis(), System.currentTimeMillis() - requestMs, "license_required")
            return null
        }
        val body = JsonObject()
        // In these put calls the value comes first and the key second.
        body.put("licenseKey", license.key)
        body.put("installId", TelemetryManager.getOrCreateInstallId(context))
        body.put("pickup", pickupArea)
        body.put("dropoff", dropoffArea)
        body.put("region", MarketRegistry.currentMarket.id)
        // Driver starting point: a live or cached fix no older than three minutes.
        val now = System.currentTimeMillis()
        // Both the live fix and the cached fix must be at most 180 s old. Otherwise "from" is
        // omitted.
        val fix = LocationService.liveLocation.value
            ?.takeIf { now - it.timeMs <= 180_000L }
            ?.let { it.lat to it.lng }
            ?: (cachedLat?.let { lat ->
                cachedLng?.takeIf { now - cachedFixMs <= 180_000L }
                    ?.let { lng -> lat to lng }
            })
        if (fix != null) {
            val from = JsonObject()
            from.put("lat", fix.first)
            from.put("lng", fix.second)
            body.put("from", from)
        }
        val result = runCatching {
            ApiEndpoints.buildMainApi().post("/api/traffic/eta", body, emptyMap())
        }
        if (result.isFailure) {
            _status.value = EtaStatus(System.currentTimeMillis(), System.currentTimeMillis() - requestMs, "network")
            return null
        }
        val resp = result.getOrThrow()
        val json = resp.json()
        // The pause check runs before the success check because it is triggered by a 503.
        recordPause(resp.code, context, json?.optString("error", ""))
        if (!resp.isSuccessful || json == null) {
            // If the body has no error text, the status shows the code, e.g. "HTTP 503".
            val err = json?.optString("error", "")?.takeIf { it.isNotBlank() } ?: "HTTP ${resp.code}"
            _status.value = EtaStatus(System.currentTimeMillis(), System.currentTimeMillis() - requestMs, err)
            return null
        }
        val pickup = json.optJSONObject("pickup")
        val trip = json.optJSONObject("trip")
        val parsed = EtaResponse(
            pickupSec = pickup?.optInt("duration_s", -1)?.takeIf { it > 0 },
            pickupKm = parseDistanceKm(pickup),
            tripSec = trip?.optInt("duration_s", -1)?.takeIf { it > 0 },
            tripKm = parseDistanceKm(trip),
        )
        _status.value = EtaStatus(System.currentTimeMillis(), System.currentTimeMillis() - requestMs, null)
        return parsed
    }

    /**
     * API sends `distance_m` (meters); converted to km here. Missing, null, non-finite or
     * negative values give null.
     */
    private fun parseDistanceKm(o: JsonObject?): Double? = o
        ?.takeIf { it.has("distance_m") && !it.isNull("distance_m") }
        ?.optDouble("distance_m", Double.NaN)
        ?.takeIf { !it.isNaN() && !it.isInfinite() && it >= 0 }
        ?.let { it / 1000.0 }

    @Volatile private var pauseLoaded = false
    @Volatile private var cachedLat: Double? = null
    @Volatile private var cachedLng: Double? = null
    @Volatile private var cachedFixMs = 0L

    internal fun loadPausePrefs(context: Context) {
        if (pauseLoaded) return
        val persisted = runCatching {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(PREFS_KEY, 0L)
        }.getOrDefault(0L)
        // The loaded value can only raise the pause, so a pause armed by recordPause before
        // loading is never overwritten by an older persisted one.
        if (persisted > _pauseUntil.value) _pauseUntil.value = persisted
        pauseLoaded = true
    }

    /** Arm the pause on a traffic_not_configured 503 and persist it. */
    internal fun recordPause(http: Int, context: Context, error: String?) {
        if (http != 503 || error != "traffic_not_configured") return
        // The pause is exactly one hour, which isTrafficPaused still accepts as valid.
        val until = System.currentTimeMillis() + PAUSE_DEFAULT_MS
        _pauseUntil.value = until

        runCatching {
            // The in-memory pause is already set, so a failed or delayed write only affects what
            // the next process start loads.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(PREFS_KEY, until).apply()
        }
    }
}
