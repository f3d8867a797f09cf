package app.ride

import android.content.Context
import app.geo.Airport
import app.geo.City
import app.geo.DemandArea
import app.geo.Event
import app.geo.InstallLevels
import app.geo.NearbyResult
import app.geo.OfferCodec
import app.geo.PlaceFinder
import app.geo.ProductShare
import app.geo.TimeUtil
import app.geo.TimeWindow
import org.json.JSONArray
import org.json.JSONObject
import app.market.MarketRegistry
import kotlinx.coroutines.sync.Mutex
import com.galletia.ridesentinel.service.LocationService
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Read layer for the Explore screen.
 *
 * Answers come from the in-memory cache, (for cities) SharedPreferences, or the network.
 *
 * Cache TTLs:
 *   - cities: 24h
 *   - airports: 24h
 *   - demand: 60 s
 *   - events: 15 min, 60 s when the answer's reason is "upstream"
 */
object ExploreRepository {

	/** Cached value with the wall-clock time it was stored, for TTL checks. */
	private class CacheEntry(val value: Any, val storedAt: Long)

	/**
	 * No locking around loads: concurrent calls for one key may each fetch, and the last write
	 * wins.
	 */
	private val cache = ConcurrentHashMap<String, CacheEntry>()

	val mutex = Mutex()

	/** The repository itself, under the name the city loader (LoadCitiesCoroutine) reaches it by. */
	val instance: ExploreRepository get() = this

	/** [mutex] under the name the city loader serializes its loads with. */
	val lock: Mutex get() = mutex

	/** [readCache] for a cached list (the city loader's form, see [app.ride.readCache]). */
	@Suppress("UNCHECKED_CAST")
	internal fun <T> readCachedList(key: String, maxAgeMs: Long): List<T>? = readCache(key, maxAgeMs) as List<T>?

	/**
	 * Returns the cached value for [key] if it is still fresh (age ≤ [maxAgeMs]), else null.
	 * Also rejects non-monotonic clocks (now < storedAt), so a clock moved backwards never
	 * keeps an entry young forever.
	 */
	private fun readCache(key: String, maxAgeMs: Long): Any? {
		val now = System.currentTimeMillis()
		val entry = cache[key] ?: return null
		val ageMs = now - entry.storedAt
		/**
		 * A negative age means the clock moved back past storedAt; treating it as stale forces a
		 * reload.
		 */
		if (ageMs < 0 || ageMs > maxAgeMs) return null
		return entry.value
	}

	// ── Cities ───────────────────────────────────────────────────────────────────

	fun loadCities(context: Context, api: ApiClient?): List<City>? {
		val cached = readCache("cities", 86_400_000L) as List<City>?
		if (cached != null) return cached

		val prefs = runCatching {
			context.applicationContext.getSharedPreferences("explore", Context.MODE_PRIVATE)
		}.getOrNull()

		val disk: List<City> = runCatching {
			val raw = prefs?.getString("cities", null)
			if (raw == null) emptyList()
			else runCatching { PlaceFinder.decodeLocations(JSONArray(raw)) }.getOrDefault(emptyList())
		}.getOrDefault(emptyList())
		// A missing timestamp reads as 0, so its age is huge and the disk copy counts as too old.
		val diskAt: Long = runCatching { prefs?.getLong("cities_at", 0L) ?: 0L }.getOrDefault(0L)
		val now = System.currentTimeMillis()
		val diskAge = now - diskAt

		// Serve fresh-enough disk cache immediately (avoids a network round-trip).
		if (disk.isNotEmpty() && diskAge in 0..86_400_000L) {
			// Stored with diskAt rather than now, so the memory copy expires when the disk copy
			// would.
			cache["cities"] = CacheEntry(disk, diskAt)
			return disk
		}

		val body = fetchJson(url = "/api/explore/cities", api = api)
		val fresh = body?.let { PlaceFinder.decodeLocations(it.optJSONArray("cities")) }
		if (fresh != null) {
			cache["cities"] = CacheEntry(fresh, now)
			runCatching {
				prefs?.edit()
					?.putString("cities", PlaceFinder.encodeLocations(fresh))
					?.putLong("cities_at", now)
					?.apply()
			}
			return fresh
		}

		// Network failed. Return stale disk if we have any, else null.
		return disk.takeIf { it.isNotEmpty() }
	}

	/**
	 * The city page's refresh: everything kept in memory (cities, airports, demand, events) is
	 * dropped and the city list is downloaded again whatever the age of the kept copy. When the
	 * download fails the kept copy answers, with its time, as [loadCities] gives it.
	 */
	fun refreshCities(context: Context): List<City>? {
		cache.clear()
		val prefs = context.applicationContext.getSharedPreferences("explore", Context.MODE_PRIVATE)
		val keptAt = prefs.getLong("cities_at", 0L)
		prefs.edit().putLong("cities_at", 0L).commit()
		val cities = loadCities(context, null)
		if (prefs.getLong("cities_at", 0L) == 0L) prefs.edit().putLong("cities_at", keptAt).apply()
		return cities
	}

	private fun fetchJson(url: String, api: ApiClient?): JSONObject? {
		return runCatching {
			val c = api ?: ApiClient(ApiEndpoints.apiBaseUrl, null)
			val res = c.get(emptyMap(), url)
			// A non-success status or any exception (including from a null api) gives null.
			if (res.isSuccessful) res.json() else null
		}.getOrNull()
	}

	// ── Airports ─────────────────────────────────────────────────────────────────

	private fun buildMarketUrl(baseUrl: String, market: String): String? {
		// The market id goes into the query string unencoded, so only ids matching regionPattern
		// produce a URL; others return null without a request.
		if (!PlaceFinder.regionPattern.matches(market)) return null
		return "$baseUrl?market=$market"
	}

	suspend fun loadAirport(marketId: String): AirportAnswer? {
		val cacheKey = "airport:$marketId"
		val cached = readCache(cacheKey, 86_400_000L) as AirportAnswer?
		if (cached != null) return cached

		val url = buildMarketUrl("/api/explore/airport", marketId) ?: return null

		// Fetch failures return null without caching, so the next call retries.
		val json = withContext(Dispatchers.IO) { fetchJson(url, null) } ?: return null

		// Airport section is optional; without a code the answer carries no airport.
		val airportObj = json.optJSONObject("airport")
		val airport = airportObj
			?.optString("code", "")
			?.takeIf { it.isNotBlank() }
			?.let { code ->
				val busyArr = airportObj.optJSONArray("busy")
				val busy = mutableListOf<TimeWindow>()
				if (busyArr != null) {
					for (i in 0 until busyArr.length()) {
						val w = busyArr.optJSONObject(i) ?: continue
						// Windows are dropped if days are missing, any day falls outside 0..6, or
						// a time fails to parse.
						val daysArr = w.optJSONArray("days") ?: continue
						val days = (0 until daysArr.length()).map { daysArr.optNumber(it)?.toInt() ?: -1 }
						if (days.isEmpty() || days.any { it !in 0..6 }) continue
						val from = TimeUtil.parseMinutes(w.optString("from", "")) ?: continue
						val to = TimeUtil.parseMinutes(w.optString("to", "")) ?: continue
						// Zero-length windows are dropped; from greater than to is kept as given.
						if (from == to) continue
						val level = w.optString("level", "").ifBlank { "medium" }
						busy.add(TimeWindow(from, to, level, days.sorted()))
					}
				}
				Airport(code, airportObj.optString("name", ""), busy)
			}

		val answer = AirportAnswer(airport, json.optString("note", ""))
		// An answer with no airport is still cached for 24h.
		cache[cacheKey] = CacheEntry(answer, System.currentTimeMillis())
		return answer
	}

	// ── Nearby ───────────────────────────────────────────────────────────────────

	/**
	 * Finds the nearest city to the user's current position.
	 *
	 * Loads the city list on the IO dispatcher, then takes the live location fix,
	 * falling back to a lookup on the IO dispatcher.
	 */
	suspend fun loadNearby(context: Context): NearbyResult {
		val cities = withContext(Dispatchers.IO) {
			loadCities(context, null)
		} ?: return NearbyResult.Unavailable

		val fix = LocationService.sharedState.value
			?.let { it.lat to it.lng }
			?: withContext(Dispatchers.IO) { latestOfferLocation(context) }

		val found = PlaceFinder.findNearest(
			cities = cities,
			lat = fix?.first,
			lng = fix?.second,
			countryCode = MarketRegistry.currentMarket.id,
		)
		return if (found != null) NearbyResult.FoundCity(found) else NearbyResult.NotFound
	}

	// ── Demand ───────────────────────────────────────────────────────────────────

	suspend fun loadDemand(marketId: String): List<DemandArea>? {
		val cacheKey = "demand:$marketId"
		val cached = readCache(cacheKey, 60_000L) as List<DemandArea>?
		if (cached != null) return cached

		val url = buildMarketUrl("/api/demand/now", marketId) ?: return null

		val json = withContext(Dispatchers.IO) { fetchJson(url, null) } ?: return null

		val arr = json.optJSONArray("areas")
		val areas = if (arr == null) emptyList()
		else (0 until arr.length()).mapNotNull { i ->
			val o = arr.optJSONObject(i) ?: return@mapNotNull null
			val area = o.optString("area", "").takeIf { OfferCodec.areaPattern.matches(it) } ?: return@mapNotNull null
			val installs = o.optString("installs", "").takeIf { InstallLevels.levels.contains(it) } ?: return@mapNotNull null
			// A missing key is rejected outright; a present non-integer value becomes -1 and fails
			// the range check.
			if (!o.has("perHourBand")) return@mapNotNull null
			val band = o.optInt("perHourBand", -1).takeIf { it in 0..500 } ?: return@mapNotNull null
			// Rounded down to a multiple of 10, e.g. 237 becomes 230 and 500 stays 500.
			val bandFloor = (band / 10) * 10
			val productsArr = o.optJSONArray("products")
			val products = if (productsArr == null) emptyList()
			else (0 until productsArr.length()).mapNotNull { j ->
				val p = productsArr.optJSONObject(j) ?: return@mapNotNull null
				val prod = p.optString("product", "").takeIf { OfferCodec.products.contains(it) } ?: return@mapNotNull null
				// A missing share becomes 0; shares are clamped but need not sum to 100.
				ProductShare(prod, p.optInt("share", 0).coerceIn(0, 100))
			}
			DemandArea(area, installs, products, bandFloor)
		}
		// An empty result is cached for 60 s too.
		cache[cacheKey] = CacheEntry(areas, System.currentTimeMillis())
		return areas
	}

	// ── Events ───────────────────────────────────────────────────────────────────

	suspend fun loadEvents(marketId: String): EventsAnswer? {
		val cacheKey = "events:$marketId"
		val entry = cache[cacheKey]
		// An entry of another type counts as a miss and is refetched.
		val cached = entry?.value as? EventsAnswer
		// An "upstream" answer is kept for 60 s, any other for 15 min.
		if (cached != null) {
			val ttl = if (cached.reason == "upstream") 60_000L else 900_000L
			val fresh = readCache(cacheKey, ttl) as EventsAnswer?
			if (fresh != null) return fresh
		}

		val url = buildMarketUrl("/api/explore/events", marketId) ?: return null

		val json = withContext(Dispatchers.IO) { fetchJson(url, null) } ?: return null

		val arr = json.optJSONArray("events")
		val events = if (arr == null) emptyList()
		else (0 until arr.length()).mapNotNull { i ->
			val e = arr.optJSONObject(i) ?: return@mapNotNull null
			val name = e.optString("name", "").trim().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
			val startsAt = runCatching { Instant.parse(e.optString("startsAt", "")).toEpochMilli() }.getOrNull()
				?: return@mapNotNull null
			val endsAt = runCatching { Instant.parse(e.optString("endsAt", "")).toEpochMilli() }.getOrNull()
				?: return@mapNotNull null
			// Events that end at or before their start are dropped.
			if (endsAt <= startsAt) return@mapNotNull null
			Event(
				name = name,
				venue = e.optString("venue", "").trim(),
				startsAtMs = startsAt,
				endsAtMs = endsAt,
				category = e.optString("category", "").ifBlank { "other" },
			)
		}.sortedBy { it.startsAtMs }

		// The isNull check keeps an explicit JSON null from becoming a reason, which also selects
		// the 15 min TTL.
		val reason = json.optString("reason", "").takeIf { it.isNotBlank() && !json.isNull("reason") }
		val answer = EventsAnswer(reason, events)
		cache[cacheKey] = CacheEntry(answer, System.currentTimeMillis())
		return answer
	}

	// ── Per-city cache ───────────────────────────────────────────────────────────

	/**
	 * The answers held in memory for the city [id] (its airport, demand and events, fresh or not);
	 * null when none is held. ListLoader2 shows how many.
	 */
	fun fetchJson(id: String): List<Any>? =
		cache.entries.filter { it.key.substringAfter(':', "") == id }.map { it.value.value }.ifEmpty { null }
}

/** The cached list under [key] while fresh, else null, as the city loader (LoadCitiesCoroutine) reads it. */
fun <T> ExploreRepository.readCache(key: String, maxAgeMs: Long): List<T>? = readCachedList(key, maxAgeMs)
