package app.ride

import android.content.Context
import android.provider.Settings
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide helpers of the settings and licence code: the boot count and the licence clock's
 * high-water anchor (kept in the "license_clock" preferences), and the JSON form of the stored
 * context profiles.
 */
object AppSupport {
    /** The same object; callers reach the clock helpers under these names. */
    val instance: AppSupport get() = this
    val alternateInstance: AppSupport get() = this

    /** Boot count read by [initClock]; -1 while unknown. */
    @Volatile
    var bootCount: Int = -1
        private set

    /** Last trusted clock reading, loaded by [initClock] and advanced by [syncState]. */
    @Volatile
    var highWater: HighWater = HighWater()
        private set

    @Volatile
    private var clockLoaded = false

    /** Android's boot count, or -1 when the platform does not report one. */
    fun readBootCount(ctx: Context): Int =
        runCatching { Settings.Global.getInt(ctx.contentResolver, Settings.Global.BOOT_COUNT, -1) }.getOrDefault(-1)

    /** Reads the boot count and the stored high-water anchor once per process. */
    fun initClock(ctx: Context) {
        if (clockLoaded) return
        synchronized(this) {
            if (clockLoaded) return
            bootCount = readBootCount(ctx)
            val p = ctx.getSharedPreferences("license_clock", Context.MODE_PRIVATE)
            highWater = HighWater(
                ms = p.getLong("hw_ms", 0L),
                elapsedMs = p.getLong("hw_elapsed_ms", -1L),
                bootCount = p.getInt("hw_boot_count", -1),
                anchor = p.getLong("hw_anchor", 0L),
            )
            clockLoaded = true
        }
    }

    /** Advances the high-water anchor to the current clock reading and the licence's server
     *  stamp ([LicenseLogic.advanceAnchor]) and stores it when it moved. */
    fun syncState(ctx: Context, s: LicenseState) {
        initClock(ctx)
        synchronized(this) {
            val next = LicenseLogic.advanceAnchor(highWater, LicenseClock.provider(), s)
            if (next == highWater) return
            highWater = next
            ctx.getSharedPreferences("license_clock", Context.MODE_PRIVATE).edit()
                .putLong("hw_ms", next.ms)
                .putLong("hw_elapsed_ms", next.elapsedMs)
                .putInt("hw_boot_count", next.bootCount)
                .putLong("hw_anchor", next.anchor)
                .apply()
        }
    }

    /** Stored profiles as a JSON array; a malformed text or entry yields no profile for it. */
    fun parseProfiles(json: String): List<ContextProfile> {
        val a = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
        val out = ArrayList<ContextProfile>(a.length())
        for (i in 0 until a.length()) {
            val o = a.optJSONObject(i) ?: continue
            runCatching {
                val daysJson = o.optJSONArray("days") ?: JSONArray()
                val days = (0 until daysJson.length()).map { daysJson.getInt(it) }.filter { it in 1..7 }.toSet()
                ContextProfile(
                    id = o.getString("id"),
                    name = o.optString("name", ""),
                    days = days,
                    startHour = o.optInt("startHour", 0).coerceIn(0, 23),
                    endHour = o.optInt("endHour", 0).coerceIn(0, 23),
                    thresholds = SettingsStore.parseSettings(o.optJSONObject("thresholds") ?: JSONObject()),
                    enabled = o.optBoolean("enabled", true),
                )
            }.getOrNull()?.let(out::add)
        }
        return out
    }

    /** The JSON array [parseProfiles] reads. */
    fun encodeProfiles(profiles: List<ContextProfile>): String {
        val a = JSONArray()
        for (p in profiles) {
            a.put(
                JSONObject()
                    .put("id", p.id)
                    .put("name", p.name)
                    .put("days", JSONArray(p.days.sorted()))
                    .put("startHour", p.startHour)
                    .put("endHour", p.endHour)
                    .put("thresholds", SettingsStore.toJson(p.thresholds))
                    .put("enabled", p.enabled)
            )
        }
        return a.toString()
    }

    /** The whole profile list in stored form (the replace-all edit). */
    @JvmStatic
    fun serializeList(items: List<*>): String = encodeProfiles(items.filterIsInstance<ContextProfile>())

    /** [current] with the rule thresholds a profile carries (the fields [SettingsStore.toJson]
     *  writes) taken from [value]; every other setting stays as in [current]. */
    fun mergeSettings(current: Thresholds, value: Thresholds): Thresholds = current.copy(
        minFare = value.minFare,
        minPerHour = value.minPerHour,
        minPerKm = value.minPerKm,
        maxPickupKm = value.maxPickupKm,
        maxPickupKmMatch = value.maxPickupKmMatch,
        minRiderRating = value.minRiderRating,
        allowExtraDestination = value.allowExtraDestination,
        strandingWeightMins = value.strandingWeightMins,
        nightStartHour = value.nightStartHour,
        nightBarMultiplier = value.nightBarMultiplier,
        nightStrandingThreshold = value.nightStrandingThreshold,
        acceptScoreCutoff = value.acceptScoreCutoff,
        wPerHour = value.wPerHour,
        wPerKm = value.wPerKm,
        wZone = value.wZone,
        wPickup = value.wPickup,
        bonusPriority = value.bonusPriority,
        bonusBigTicket = value.bonusBigTicket,
        useStranding = value.useStranding,
        useNightMode = value.useNightMode,
        useRatingGate = value.useRatingGate,
        tapDelayMinMs = value.tapDelayMinMs,
        tapDelayMaxMs = value.tapDelayMaxMs,
        zoneOverridesJson = value.zoneOverridesJson,
        featureDiagnosticsEnabled = value.featureDiagnosticsEnabled,
        riderGreetingEnabled = value.riderGreetingEnabled,
        riderGreetingText = value.riderGreetingText,
        riderGreetingTrigger = value.riderGreetingTrigger,
    )

    /**
     * The settings an offer is judged by: the stored settings with the rules of the first enabled
     * profile whose schedule covers now merged in while the licence allows PROFILES (the settings
     * page shows profiles only then), then gated by the licence ([SettingsApplier.applyFlags]), so
     * a profile cannot switch on a locked feature.
     */
    suspend fun loadActiveSettings(listener: Context): Thresholds {
        val stored = SettingsRepository(listener).storedSettings.first()
        @Suppress("UNCHECKED_CAST")
        val profiles = (ProfileRepository(listener).profilesFlow as Flow<List<ContextProfile>>).first()
        val now = Calendar.getInstance()
        val licence = LicenseManager.stateObservable.value
        val active = if (licence.matches(Feature.PROFILES)) profiles.firstOrNull { it.isActiveAt(now) } else null
        val merged = if (active != null) mergeSettings(stored, active.thresholds) else stored
        return SettingsApplier.applyFlags(merged, licence)
    }
}
