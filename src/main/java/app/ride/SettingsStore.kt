package app.ride

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.decline.BlockStatus
import app.decline.DefogOutcome
import app.decline.DrivingPolicy
import app.decline.FeatureChange
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.IdFormat
import app.decline.Level
import app.decline.TempSource
import app.decline.Temperature
import app.decline.TimeWindow
import app.decline.TripMatcher
import app.decline.WarmCarRun
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject
import app.market.Market
import app.speed.FileNamer
import app.detect.DetectorTask
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Locale

/**
 * Setting keys plus the helpers that parse, encode and store the app's persisted state.
 */
object SettingsStore {
    @JvmField val licenseKey = stringPreferencesKey("license_key")
    @JvmField val plan = stringPreferencesKey("plan")
    @JvmField val status = stringPreferencesKey("status")
    @JvmField val featureAi = booleanPreferencesKey("feature_ai")
    @JvmField val featureTesla = booleanPreferencesKey("feature_tesla")
    @JvmField val verifiedAtMs = longPreferencesKey("verified_at_ms")
    @JvmField val lastError = stringPreferencesKey("last_error")
    @JvmField val referralCode = stringPreferencesKey("referral_code")
    @JvmField val referralCount = intPreferencesKey("referral_count")
    @JvmField val expiresAtMs = longPreferencesKey("expires_at_ms")
    @JvmField val periodEndMs = longPreferencesKey("period_end_ms")
    @JvmField val verifiedAtServerMs = longPreferencesKey("verified_at_server_ms")
    @JvmField val verifiedElapsedMs = longPreferencesKey("verified_elapsed_ms")
    @JvmField val verifiedBootCount = intPreferencesKey("verified_boot_count")
    @JvmField val migrationGraceAtMs = longPreferencesKey("migration_grace_at_ms")
    @JvmField val migrationElapsedMs = longPreferencesKey("migration_elapsed_ms")
    @JvmField val migrationBootCount = intPreferencesKey("migration_boot_count")
    @JvmField val paidThroughMs = longPreferencesKey("paid_through_ms")
    @JvmField val writeSeq = longPreferencesKey("write_seq")
    @JvmField val migrated443 = booleanPreferencesKey("migrated_443")
    @JvmField val trialUsed = booleanPreferencesKey("trial_used")
    @JvmField val enabled = booleanPreferencesKey("enabled")
    @JvmField val dryRun = booleanPreferencesKey("dry_run")
    @JvmField val minFare = doublePreferencesKey("min_fare")
    @JvmField val minPerHour = doublePreferencesKey("min_per_hour")
    @JvmField val minPerKm = doublePreferencesKey("min_per_km")
    @JvmField val maxPickupKm = doublePreferencesKey("max_pickup_km")
    @JvmField val maxPickupKmMatch = doublePreferencesKey("max_pickup_km_match")
    @JvmField val minRiderRating = doublePreferencesKey("min_rider_rating")
    @JvmField val allowExtraDestination = booleanPreferencesKey("allow_extra_destination")
    @JvmField val strandingWeight = doublePreferencesKey("stranding_weight")
    @JvmField val nightStartHour = intPreferencesKey("night_start_hour")
    @JvmField val nightBarMult = doublePreferencesKey("night_bar_mult")
    @JvmField val nightStrandTh = doublePreferencesKey("night_strand_th")
    @JvmField val acceptCutoff = doublePreferencesKey("accept_cutoff")
    @JvmField val wPerHour = doublePreferencesKey("w_per_hour")
    @JvmField val wPerKm = doublePreferencesKey("w_per_km")
    @JvmField val wZone = doublePreferencesKey("w_zone")
    @JvmField val wPickup = doublePreferencesKey("w_pickup")
    @JvmField val bonusPriority = doublePreferencesKey("bonus_priority")
    @JvmField val bonusBig = doublePreferencesKey("bonus_big")
    @JvmField val useStranding = booleanPreferencesKey("use_stranding")
    @JvmField val useNight = booleanPreferencesKey("use_night")
    @JvmField val useRatingGate = booleanPreferencesKey("use_rating_gate")
    @JvmField val tapDelayMin = longPreferencesKey("tap_delay_min")
    @JvmField val tapDelayMax = longPreferencesKey("tap_delay_max")
    @JvmField val geminiApiKey = stringPreferencesKey("gemini_api_key")
    @JvmField val aiUseOwnKey = booleanPreferencesKey("ai_use_own_key")
    @JvmField val zoneOverrides = stringPreferencesKey("zone_overrides")
    @JvmField val marketId = stringPreferencesKey("market_id")
    @JvmField val autotuneEnabled = booleanPreferencesKey("autotune_enabled")
    @JvmField val autotuneIntervalDays = intPreferencesKey("autotune_interval_days")
    @JvmField val autotuneMaxDelta = doublePreferencesKey("autotune_max_delta")
    @JvmField val autotuneLastMs = longPreferencesKey("autotune_last_ms")
    @JvmField val thresholdsBackup = stringPreferencesKey("thresholds_backup")
    @JvmField val assistMode = stringPreferencesKey("assist_mode")
    @JvmField val captureMode = stringPreferencesKey("capture_mode")
    @JvmField val manualTapAction = stringPreferencesKey("manual_tap_action")
    @JvmField val autoReject = booleanPreferencesKey("auto_reject")
    @JvmField val autoRejectFare = doublePreferencesKey("auto_reject_fare")
    @JvmField val autoRejectFloorCents = intPreferencesKey("auto_reject_floor_cents")
    @JvmField val strictReject = booleanPreferencesKey("strict_reject")
    @JvmField val actionObserveOnly = booleanPreferencesKey("action_observe_only")
    @JvmField val popupAlerts = booleanPreferencesKey("popup_alerts")
    @JvmField val notifDesign = stringPreferencesKey("notif_design")
    @JvmField val notifFields = stringPreferencesKey("notif_fields")
    @JvmField val verdictDesign = stringPreferencesKey("verdict_design")
    @JvmField val bigBanner = booleanPreferencesKey("big_banner")
    @JvmField val lockedFullScreen = booleanPreferencesKey("locked_full_screen")
    @JvmField val shiftPip = booleanPreferencesKey("shift_pip")
    @JvmField val shiftMiniWindow = stringPreferencesKey("shift_mini_window")
    @JvmField val debugMode = booleanPreferencesKey("debug_mode")
    @JvmField val dormancyEnabled = booleanPreferencesKey("dormancy_enabled")
    @JvmField val trafficEnabled = booleanPreferencesKey("traffic_enabled")
    @JvmField val speedWarnings = booleanPreferencesKey("speed_warnings")
    @JvmField val speedMarginKmh = intPreferencesKey("speed_margin_kmh")
    @JvmField val speedCityKmh = intPreferencesKey("speed_city_kmh")
    @JvmField val speedHighwayKmh = intPreferencesKey("speed_highway_kmh")
    @JvmField val dormantAfterMin = intPreferencesKey("dormant_after_min")
    @JvmField val autoWakeEnabled = booleanPreferencesKey("auto_wake_enabled")
    @JvmField val backupEndpoint = stringPreferencesKey("backup_endpoint")
    @JvmField val backupAutoUpload = booleanPreferencesKey("backup_auto_upload")
    @JvmField val crashReportsEnabled = booleanPreferencesKey("crash_reports_enabled")
    @JvmField val diagEvents = booleanPreferencesKey("diag_events")
    @JvmField val mapReportsOn = booleanPreferencesKey("map_reports_on")
    @JvmField val mapReportsShare = booleanPreferencesKey("map_reports_share")
    @JvmField val mapReportsAsked = booleanPreferencesKey("map_reports_asked")
    @JvmField val mapReportsShareSinceMs = longPreferencesKey("map_reports_share_since_ms")
    @JvmField val shareDemand = booleanPreferencesKey("share_demand")
    @JvmField val apiBaseUrl = stringPreferencesKey("api_base_url")
    @JvmField val themeMode = stringPreferencesKey("theme_mode")
    @JvmField val shiftModeOnArm = booleanPreferencesKey("shift_mode_on_arm")
    @JvmField val setupDone = booleanPreferencesKey("setup_done")
    @JvmField val goalsSet = booleanPreferencesKey("goals_set")
    @JvmField val trustAgreementTarget = doublePreferencesKey("trust_agreement_target")
    @JvmField val greetOn = booleanPreferencesKey("greet_on")
    @JvmField val greetText = stringPreferencesKey("greet_text")
    @JvmField val greetTrigger = stringPreferencesKey("greet_trigger")
    @JvmField val warmCarOn = booleanPreferencesKey("warm_car_on")
    @JvmField val warmCarGapH = intPreferencesKey("warm_car_gap_h")
    @JvmField val warmCarHeatC = doublePreferencesKey("warm_car_heat_c")
    @JvmField val warmCarDefogC = doublePreferencesKey("warm_car_defog_c")
    @JvmField val warmCarAlwaysDefog = booleanPreferencesKey("warm_car_always_defog")
    @JvmField val warmCarStopMin = intPreferencesKey("warm_car_stop_min")
    @JvmField val warmCarCoolOn = booleanPreferencesKey("warm_car_cool_on")
    @JvmField val warmCarCoolC = doublePreferencesKey("warm_car_cool_c")
    @JvmField val warmCarSeatOn = booleanPreferencesKey("warm_car_seat_on")
    @JvmField val warmCarSeatLevel = intPreferencesKey("warm_car_seat_level")
    @JvmField val warmCarWheelOn = booleanPreferencesKey("warm_car_wheel_on")
    @JvmField val warmCarSchedOn = booleanPreferencesKey("warm_car_sched_on")
    @JvmField val warmCarSched = stringPreferencesKey("warm_car_sched")
    @JvmField val profileEnabled = booleanPreferencesKey("enabled")
    @JvmField val kind = stringPreferencesKey("kind")
    @JvmField val name = stringPreferencesKey("name")
    @JvmField val fullRange = doublePreferencesKey("full_range")
    @JvmField val considerRange = booleanPreferencesKey("consider_range")
    @JvmField val reserveKm = doublePreferencesKey("reserve_km")
    @JvmField val lowBatt = doublePreferencesKey("low_batt")
    @JvmField val rejectInsufficient = booleanPreferencesKey("reject_insufficient")
    @JvmField val kwh100Km = doublePreferencesKey("kwh_100km")
    @JvmField val energyPrice = doublePreferencesKey("energy_price")
    @JvmField val otherCostKm = doublePreferencesKey("other_cost_km")
    @JvmField val fixedMonthlyCost = doublePreferencesKey("fixed_monthly_cost")
    @JvmField val drivingHoursMonth = doublePreferencesKey("driving_hours_month")
    @JvmField val useNet = booleanPreferencesKey("use_net")
    @JvmField val chargerFsas = stringPreferencesKey("charger_fsas")
    @JvmField val preferChargerBelow = doublePreferencesKey("prefer_charger_below")
    @JvmField val autoPullOnline = booleanPreferencesKey("auto_pull_online")
    @JvmField val teslaBrokerSession = stringPreferencesKey("tesla_broker_session")
    @JvmField val teslaVin = stringPreferencesKey("tesla_vin")
    @JvmField val teslaDisplayName = stringPreferencesKey("tesla_display_name")
    @JvmField val teslaBrokerUrl = stringPreferencesKey("tesla_broker_url")
    @JvmField val teslaOauthVerifier = stringPreferencesKey("tesla_oauth_verifier")
    @JvmField val teslaOauthStarted = longPreferencesKey("tesla_oauth_started")
    @JvmField val smartcarSession = stringPreferencesKey("smartcar_session")
    @JvmField val smartcarVehicleId = stringPreferencesKey("smartcar_vehicle_id")
    @JvmField val smartcarVehicleName = stringPreferencesKey("smartcar_vehicle_name")
    @JvmField val smartcarOauthVerifier = stringPreferencesKey("smartcar_oauth_verifier")
    @JvmField val smartcarOauthStarted = longPreferencesKey("smartcar_oauth_started")
    @JvmField val teslaToken = stringPreferencesKey("tesla_token")
    @JvmField val teslaVid = stringPreferencesKey("tesla_vid")
    @JvmField val teslaRegion = stringPreferencesKey("tesla_region")
    @JvmField val stateBatt = doublePreferencesKey("state_batt")
    @JvmField val stateRange = doublePreferencesKey("state_range")
    @JvmField val stateOdo = doublePreferencesKey("state_odo")
    @JvmField val stateSrc = stringPreferencesKey("state_src")
    @JvmField val stateUpd = longPreferencesKey("state_upd")

    /**
     * Parses stored warm-car runs. Any malformed entry, such as one missing "at", throws, and the
     * whole list is then discarded. At most the first 20 runs are returned.
     */
    @JvmStatic
    fun parseTrips(s: String?): List<WarmCarRun> {
        // A null, empty or blank string means no runs were stored.
        if (s.isNullOrBlank()) return emptyList()
        return runCatching {
            val a = JsonArray(s)
            val out = mutableListOf<WarmCarRun>()
            for (i in 0 until a.length()) {
                val o = a.getJSONObject(i)
                // Temperature is optional. An unknown or missing source falls back to WEATHER.
                val temperature = if (o.has("tempC")) Temperature(
                    o.getDouble("tempC"),
                    runCatching { TempSource.valueOf(o.optString("source", "")) }.getOrDefault(TempSource.WEATHER)
                ) else null
                // getLong throws when "at" is absent, which drops every run, not just this one.
                val atMs = o.getLong("at")
                val test = o.optBoolean("test", false)
                val outcomeName = o.optString("outcome", "")

                // Key names here must match serializeTrips. An unknown outcome name reads as
                // FAILED, and readyBy survives only as a minute of the day in 0..1439.
                out.add(WarmCarRun(
                    atMs = atMs,
                    test = test,
                    temp = temperature,
                    outcome = DefogOutcome.entries.find { it.name == outcomeName } ?: DefogOutcome.FAILED,
                    fanPrecondNeeded = o.optBoolean("defog", false),
                    prerequisiteUnmet = o.optBoolean("defogUnavailable", false),
                    coolAttempted = o.optBoolean("cool", false),
                    forced = o.optBoolean("forced", false),
                    seatOn = o.optBoolean("seat", false),
                    wheelOn = o.optBoolean("wheel", false),
                    seatUnavailable = o.optBoolean("seatUnavailable", false),
                    wheelUnavailable = o.optBoolean("wheelUnavailable", false),
                    seatCookFailed = o.optBoolean("seatRefused", false),
                    wheelCookFailed = o.optBoolean("wheelRefused", false),
                    cookSkipped = o.optBoolean("seatSkipped", false),
                    scheduled = o.optBoolean("scheduled", false),
                    readyByMin = if (o.has("readyBy")) o.optInt("readyBy", -1).takeIf { it in 0..1439 } else null
                ))
            }
            // The cap is applied after parsing, so entries past the first 20 are still parsed but
            // never returned.
            out
        }.getOrDefault(emptyList()).take(20)
    }

    /**
     * Writes runs in the format parseTrips reads. Several keys differ from the field names:
     * "seatRefused" holds seatCookFailed and "seatSkipped" holds cookSkipped.
     */
    @JvmStatic
    fun serializeTrips(list: List<WarmCarRun>): String {
        val a = JsonArray()
        for (t in list) {
            val o = JsonObject()
            o.put("at", t.atMs)
            o.put("test", t.test)
            o.put("outcome", t.outcome.name)
            // defog and defogUnavailable are always written. The flags below are written only when
            // true, because a missing key already parses back as false.
            o.put("defog", t.fanPrecondNeeded)
            o.put("defogUnavailable", t.prerequisiteUnmet)
            if (t.coolAttempted) o.put("cool", true)
            if (t.forced) o.put("forced", true)
            if (t.seatOn) o.put("seat", true)
            if (t.wheelOn) o.put("wheel", true)
            if (t.seatUnavailable) o.put("seatUnavailable", true)
            if (t.wheelUnavailable) o.put("wheelUnavailable", true)
            if (t.seatCookFailed) o.put("seatRefused", true)
            if (t.wheelCookFailed) o.put("wheelRefused", true)
            if (t.cookSkipped) o.put("seatSkipped", true)
            if (t.scheduled) o.put("scheduled", true)
            t.readyByMin?.let { o.put("readyBy", it) }
            t.temp?.let { temp ->
                o.put("tempC", temp.celsius)
                o.put("source", temp.source.name)
            }
            a.put(o)
        }
        return a.toString()
    }

    /**
     * Writes <baseName>.json under file by way of a sibling ".tmp" file, so a half-written file
     * never carries the final name.
     */
    @JvmStatic
    fun saveJsonFile(file: java.io.File, fileNamer: FileNamer, s: String) {
        val output = java.io.File(file, "${fileNamer.baseName()}.json").apply { parentFile?.mkdirs() }
        val temp = java.io.File(output.parentFile, "${output.name}.tmp")
        temp.writeText(s, Charsets.UTF_8)
        // If renaming onto an existing file fails, the target is deleted and the rename is tried
        // once more.
        if (!temp.renameTo(output)) {
            output.delete()
            // When the second rename also fails, the temp file is removed and no file is left
            // under the final name.
            if (!temp.renameTo(output)) temp.delete()
        }
    }

    /**
     * Records id as the newest vote. The returned list is not filtered by IdFormat. The stored
     * list is filtered, and a failure to save is ignored.
     */
    @JvmStatic
    fun recordVote(context: Context, id: String): List<String> {
        val ids = loadVotedIds(context)
        // Removing id first and then appending it moves a repeated vote to the end. takeLast(500)
        // then evicts the oldest ids.
        val updated = (ids.filter { it != id } + id).takeLast(500)
        runCatching {
            val editor = context.getSharedPreferences("feedback", 0).edit()
            val valid = updated.filter { IdFormat.regex.matches(it) }
            editor.putString("voted_ids", valid.joinToString(",")).apply()
        }
        return updated
    }

    /**
     * The SQL text match is only a loose prefilter that also admits NULL status.
     * TripMatcher.isCompleted makes the final decision.
     */
    @JvmStatic
    suspend fun loadFinishedTrips(dao: OfferTrackerDao): List<UberTrip> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM uber_trips WHERE status IS NULL OR status LIKE '%complet%' OR status LIKE '%termin%' OR status LIKE '%finish%'", 0)
        val signal = CancellationSignal()
        val trips: List<UberTrip> = CoroutinesRoom.execute(dao.db, false, signal, TripQuery(dao, query, 2))
        return trips.filter { TripMatcher.isCompleted(it.status) }
    }

    /**
     * Moves an outcome from otherId to offerId. offerId must already have a CONFIRMED or PROBABLE
     * outcome and no confirmed-accept decision. otherId must pass the second query's check.
     * Returns true only if every step matched exactly one row.
     */
    @JvmStatic
    suspend fun tryUpdateOutcome(offerDao: OfferDao, offerId: Long, otherId: Long): Boolean {
        // The same row on both sides is refused.
        if (offerId == otherId) return false
        val confirmedQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM offers WHERE id = ? AND outcomeConfidence IN ('CONFIRMED','PROBABLE') AND NOT decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED')", 1)
        confirmedQuery.bindLong(1, offerId)
        val confirmedCount: Int =
            CoroutinesRoom.execute(offerDao.db, false, CancellationSignal(), OfferQuery(offerDao, confirmedQuery, 11))
        // A count other than 1, including a missing id, stops here before anything is written.
        val confirmed = confirmedCount == 1
        if (!confirmed) return false
        val freeQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM offers WHERE id = ? AND (outcomeConfidence IN ('CONFIRMED','PROBABLE') OR (driverOutcome IS NULL AND outcomeConfidence IS NULL)) AND NOT (decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED') AND COALESCE(driverOutcome,'TOOK') <> 'TOOK')", 1)
        freeQuery.bindLong(1, otherId)
        val freeCount: Int =
            CoroutinesRoom.execute(offerDao.db, false, CancellationSignal(), OfferQuery(offerDao, freeQuery, 12))
        val free = freeCount == 1
        if (!free) return false
        // otherId is updated before offerId. If this update misses, offerId is left untouched. If
        // the later update misses, this one has already been applied and false is still returned.
        val clearedCount: Int = CoroutinesRoom.execute(offerDao.db, true, OfferOutcomeUpdate(offerDao, 0, otherId))
        val cleared = clearedCount == 1
        if (!cleared) return false
        val stampedCount: Int = CoroutinesRoom.execute(offerDao.db, true, OfferOutcomeUpdate(offerDao, 1, offerId))
        return stampedCount == 1
    }

    /**
     * Rebuilds StoredState from its three JSON parts. Unparsable JSON in any part yields an empty
     * list or a null open window, and the result is then trimmed relative to l.
     */
    @JvmStatic
    fun parseSnapshot(encoded: EncodedState, l: Long): StoredState {
        val changes = ArrayList<FeatureChange>()
        val changesArray = encoded.changesJson?.let { raw -> runCatching { JsonArray(raw) }.getOrNull() }
        if (changesArray != null) {
            for (i in 0 until changesArray.length()) {
                // Entries with an unknown feature, an unknown status, a non-positive time or an
                // unrecognised "r" are skipped one at a time.
                val o = changesArray.optJSONObject(i) ?: continue
                val feature = DrivingPolicy.featureOf(o.optString("f", "")) ?: continue
                // Status is stored as the lower-cased enum name, for example "blocked".
                val status = BlockStatus.entries.find { it.name.lowercase(Locale.ROOT) == o.optString("s", "") } ?: continue
                val readiness = o.optLong("t", 0L).takeIf { it > 0L } ?: continue
                val reason = if (o.has("r")) {
                    DrivingPolicy.levelOf(o.optString("r", "")) ?: continue
                } else null
                // A reason is present exactly when the feature is blocked.
                if ((status == BlockStatus.BLOCKED) == (reason != null)) {
                    changes.add(FeatureChange(feature, status, reason, readiness))
                }
            }
        }
        val timeline = ArrayList<TimeWindow>()
        val timelineArray = encoded.timelineJson?.let { raw -> runCatching { JsonArray(raw) }.getOrNull() }
        if (timelineArray != null) {
            for (i in 0 until timelineArray.length()) {
                val a = timelineArray.opt(i) as? JsonArray ?: continue
                val start = (a.opt(0) as? Number)?.toLong() ?: 0L
                val end = (a.opt(1) as? Number)?.toLong() ?: 0L
                // Each window is [start, end, counts?]. Windows with a zero start or a
                // non-increasing range are dropped.
                if (start > 0L && end > start) {
                    timeline.add(TimeWindow(start, end, parseCounts(a.opt(2) as? JsonArray)))
                }
            }
        }
        val open = encoded.openJson?.let { raw ->
            runCatching { JsonObject(raw) }.getOrNull()?.let { o ->
                val flush = o.optLong("of", 0L)
                val last = o.optLong("ol", 0L)
                // The open window needs a positive "of", and an "ol" no earlier than it. Otherwise
                // no window is open.
                if (flush > 0L && last >= flush) OpenWindow(flush, last, parseCounts(o.optJSONArray("b"))) else null
            }
        }
        return StoredState(applyDrop(l, changes), dropStale(l, timeline), open)
    }

    /**
     * Rows are [featureKey, levelKey, durationMs]. A later row for the same pair overwrites the
     * earlier one.
     */
    @JvmStatic
    fun parseCounts(a: JsonArray?): Map<FeatureFlags, Map<Level, Long>> {
        if (a == null) return emptyMap()
        val byFeature = HashMap<FeatureFlags, HashMap<Level, Long>>()
        for (i in 0 until a.length()) {
            val row = a.opt(i) as? JsonArray ?: continue
            val feature = DrivingPolicy.featureOf(row.optString(0)) ?: continue
            val reason = DrivingPolicy.levelOf(row.optString(1)) ?: continue
            val durationMs = (row.opt(2) as? Number)?.toLong() ?: 0L
            // Zero, negative or missing durations are not kept.
            if (durationMs > 0L) byFeature.getOrPut(feature) { HashMap() }[reason] = durationMs
        }
        return byFeature
    }

    /**
     * Returns "" for blank input or any decryption failure. Text without the "enc:v1:" prefix is
     * returned as-is and treated as plaintext. Output is capped at 4096 chars in both cases.
     */
    @JvmStatic
    fun decrypt(stored: String): String {
        if (stored.isBlank()) return ""
        if (!stored.startsWith("enc:v1:")) return stored.take(4096)
        return runCatching {
            val decoded = android.util.Base64.decode(
                stored.removePrefix("enc:v1:"),
                android.util.Base64.NO_WRAP
            )
            require(decoded.isNotEmpty())
            // The first byte holds the IV length as an unsigned value (0..255).
            val ivSize = decoded[0].toInt() and 0xFF
            // The size check also requires at least one byte of ciphertext after the IV.
            require(ivSize in 12..32 && decoded.size > 1 + ivSize)
            val iv = decoded.copyOfRange(1, 1 + ivSize)
            val encrypted = decoded.copyOfRange(1 + ivSize, decoded.size)
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // The 128-bit tag length must match the one used when encrypting. A wrong key or
            // altered data fails here and yields "".
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE, getOrCreateKey(),
                javax.crypto.spec.GCMParameterSpec(128, iv)
            )
            cipher.doFinal(encrypted).toString(Charsets.UTF_8).take(4096)
        }.getOrElse { "" }
    }

    /**
     * Inverse of parseCounts. One row is written per feature and level pair.
     */
    @JvmStatic
    fun encodeCounts(byFeature: Map<FeatureFlags, Map<Level, Long>>): JsonArray = JsonArray().also { a ->
        for ((feature, reasons) in byFeature) {
            for ((reason, durationMs) in reasons) {
                a.put(JsonArray().also { row -> row.put(feature.key); row.put(reason.key); row.put(durationMs) })
            }
        }
    }

    // Stored as "enc:v1:" + Base64([iv length][iv][ciphertext]).
    @JvmStatic
    fun encrypt(plainText: String): String? {
        // Blank input is stored as "". A null return means encryption failed.
        if (plainText.isBlank()) return ""
        return runCatching {
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed because the key requires randomized encryption. The cipher generates
            // a fresh IV on every call, and that IV is read back below.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, getOrCreateKey())
            val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            val iv = cipher.iv
            val out = ByteArray(iv.size + 1 + encrypted.size)
            // The IV length must fit in one byte, since decrypt reads it back as 0..255.
            out[0] = iv.size.toByte()
            iv.copyInto(out, 1)
            encrypted.copyInto(out, iv.size + 1)
            "enc:v1:" + android.util.Base64.encodeToString(
                out,
                android.util.Base64.NO_WRAP
            )
        }.getOrNull()
    }

    /**
     * Returns finished trips followed by payment-sourced trips that are not completed. Completed
     * payment trips are excluded from the second list.
     */
    @JvmStatic
    suspend fun loadPendingTrips(dao: OfferTrackerDao): List<UberTrip> {
        val finished = loadFinishedTrips(dao)
        val query = RoomSQLiteQuery.acquire("SELECT * FROM uber_trips WHERE fromPayments = 1", 0)
        val signal = CancellationSignal()
        val paymentTrips: List<UberTrip> = CoroutinesRoom.execute(dao.db, false, signal, TripQuery(dao, query, 3))
        return finished + paymentTrips.filter { !TripMatcher.isCompleted(it.status) }
    }

    /**
     * Returns null unless there is a non-blank version and at least one non-blank text entry.
     * Blank texts are dropped per key.
     */
    @JvmStatic
    fun parseVersionedText(c: JsonObject?): ReleaseNotes? {
        if (c == null) return null
        val version = c.optString("version", "").ifBlank { null } ?: return null
        val textObj = c.optJSONObject("text") ?: return null
        val text = textObj.keys().asSequence()
            .mapNotNull { key -> textObj.optString(key, "").takeIf { it.isNotBlank() }?.let { key to it } }
            .toMap()
        if (text.isEmpty()) return null
        return ReleaseNotes(text = text, version = version)
    }

    /**
     * Missing keys take the defaults below. The result always goes through
     * sanitizeSettings. Key names must stay in step with toJson, for example "allowExtra".
     */
    @JvmStatic
    fun parseSettings(c: JsonObject): Thresholds {
        val base = Thresholds()
        val defaultTrigger = RiderGreetingTrigger.ON_ACCEPT
        return (
            base.copy(
                minFare = c.optDouble("minFare", 8.0),
                minPerHour = c.optDouble("minPerHour", 40.0),
                minPerKm = c.optDouble("minPerKm", 1.10),
                maxPickupKm = c.optDouble("maxPickupKm", 5.0),
                maxPickupKmMatch = c.optDouble("maxPickupKmMatch", 3.5),
                minRiderRating = c.optDouble("minRiderRating", 4.5),
                allowExtraDestination = c.optBoolean("allowExtra", false),
                strandingWeightMins = c.optDouble("strandingWeightMins", 18.0),
                nightStartHour = c.optInt("nightStartHour", 22),
                nightBarMultiplier = c.optDouble("nightBarMultiplier", 1.25),
                nightStrandingThreshold = c.optDouble("nightStrandingThreshold", 0.40),
                acceptScoreCutoff = c.optDouble("acceptScoreCutoff", 50.0),
                wPerHour = c.optDouble("wPerHour", 40.0),
                wPerKm = c.optDouble("wPerKm", 25.0),
                wZone = c.optDouble("wZone", 20.0),
                wPickup = c.optDouble("wPickup", 15.0),
                bonusPriority = c.optDouble("bonusPriority", 3.0),
                bonusBigTicket = c.optDouble("bonusBigTicket", 5.0),
                useStranding = c.optBoolean("useStranding", true),
                useNightMode = c.optBoolean("useNightMode", true),
                useRatingGate = c.optBoolean("useRatingGate", true),
                tapDelayMinMs = c.optLong("tapDelayMinMs", 900L),
                tapDelayMaxMs = c.optLong("tapDelayMaxMs", 1800L),
                zoneOverridesJson = c.optString("zoneOverridesJson", "{}"),
                featureDiagnosticsEnabled = c.optBoolean("featureDiagnosticsEnabled", false),
                riderGreetingEnabled = c.optBoolean("riderGreetingEnabled", false),
                riderGreetingText = c.optString("riderGreetingText", base.riderGreetingText),
                riderGreetingTrigger = runCatching {
                    // An unknown trigger name falls back to ON_ACCEPT and does not throw.
                    RiderGreetingTrigger.valueOf(
                        c.optString(
                            "riderGreetingTrigger",
                            defaultTrigger.name
                        )
                    )
                }
                    .getOrDefault(defaultTrigger)
            )
        ).sanitizeSettings()
    }

    /**
     * Treats an identical offer seen within the last 3 minutes as the same row. Returns the
     * existing id, or the result of inserting a new row.
     */
    @JvmStatic
    suspend fun findOrRecordOffer(offerDao: OfferDao, entry: OfferLogEntry): Long {
        val fare = entry.fare
        // Example: timestampMs 1_000_000 gives since = 820_000 (3 × 60_000 earlier).
        val since = entry.timestampMs - 3 * 60_000L
        val query = RoomSQLiteQuery.acquire("SELECT * FROM offers WHERE fare = ? AND pickupKm = ? AND tripKm = ?\n        AND product = ? AND COALESCE(dropoffFsa,'') = COALESCE(?,'') AND timestampMs >= ?\n        ORDER BY timestampMs DESC LIMIT 1", 6)
        query.bindDouble(1, fare)
        query.bindDouble(2, entry.pickupKm)
        query.bindDouble(3, entry.tripKm)
        query.bindString(4, entry.product)
        val dropoffFsa = entry.dropoffFsa
        // The query uses COALESCE, so a null dropoffFsa matches both stored NULL and stored "".
        if (dropoffFsa == null) {
            query.bindNull(5)
        } else {
            query.bindString(5, dropoffFsa)
        }
        query.bindLong(6, since)
        val hit: OfferLogEntry? =
            CoroutinesRoom.execute(offerDao.db, false, CancellationSignal(), OfferQuery(offerDao, query, 0))
        if (hit == null) {
            return CoroutinesRoom.execute(offerDao.db, true, DetectorTask(8, offerDao, entry))
        }
        // The decision is overwritten only by an equal or higher rank, so a confirmed accept (3)
        // is never replaced by a reject (2) or any other decision (1).
        if (decisionRank(entry.decision) >= decisionRank(hit.decision)) {
            CoroutinesRoom.execute(
                offerDao.db, true,
                DecisionUpdate(offerDao, entry.decision, entry.score, entry.detail, hit.id)
            )
        }
        return hit.id
    }

    /**
     * True if the app was installed less than 2 minutes before its last update, if either time is
     * missing, or if the lookup fails.
     */
    @JvmStatic
    fun isFreshInstall(ctx: Context): Boolean =
        runCatching {
            val pi = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            val first = pi.firstInstallTime
            val last = pi.lastUpdateTime
            first <= 0 || last <= 0 || last - first < 2 * 60 * 1000L
        }.getOrDefault(true)

    /**
     * Returns the existing keystore AES key, or generates one. The keystore generates and holds
     * the key, and its raw bytes are never handled here. If the key is replaced, values encrypted
     * with the old key decrypt to "".
     */
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    fun getOrCreateKey(): javax.crypto.SecretKey {
        val keyStore = java.security.KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey("ridesentinel_settings_aes", null) as? javax.crypto.SecretKey)?.let { return it }
        val generator = javax.crypto.KeyGenerator.getInstance(
            android.security.keystore.KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        // GCM with no padding and randomized encryption must match the cipher transformation used
        // by encrypt and decrypt.
        generator.init(
            android.security.keystore.KeyGenParameterSpec.Builder(
                "ridesentinel_settings_aes",
                android.security.keystore.KeyProperties.PURPOSE_ENCRYPT or android.security.keystore.KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build()
        )
        return generator.generateKey()
    }

    /**
     * When a feature appears twice, the later entry in EntryOrder(4) order wins. The feature keeps
     * the map position of its first appearance.
     */
    @JvmStatic
    fun indexByKey(changes: List<FeatureChange>): LinkedHashMap<FeatureFlags, FeatureStatus> =
        changes.sortedWith(EntryOrder(4)).associateTo(LinkedHashMap()) {
            it.feature to FeatureStatus(it.feature, it.status, it.reason)
        }

    /**
     * Keeps only ids that match IdFormat, with the first copy of any repeat. Returns the newest
     * 500, or an empty list on any failure.
     */
    @JvmStatic
    fun loadVotedIds(context: Context): List<String> = runCatching {
        val stored = context.getSharedPreferences("feedback", 0).getString("voted_ids", null)
        (stored ?: "").split(',')
            .filter { IdFormat.regex.matches(it) }
            .distinct()
            .takeLast(500)
    }.getOrDefault(emptyList())

    // Cent range, snapped to 50-cent steps, derived from the market's base fare.
    @JvmStatic
    fun computeFareRange(market: Market): IntProgression {
        val f = market.pricing.baseFare
        val min = Math.round((f * 0.5).coerceIn(0.0, 500.0) * 100.0).toInt()
        val max = Math.round((f * 3.1).coerceIn(0.0, 500.0) * 100.0).toInt()
        // The bounds are rounded inward to multiples of 50. Example: baseFare 2.5 gives min 125
        // and max 775, hence 150..750.
        val min50 = ((min + 49) / 50) * 50
        val max50 = (max / 50) * 50
        // Very small fares can invert the bounds. Example: 0.1 gives 50 and 0, and the range
        // collapses to 50..50.
        return if (max50 >= min50) IntProgression.fromClosedRange(min50, max50, 1)
        else IntProgression.fromClosedRange(min50, min50, 1)
    }

    /**
     * Sorts windows by start and joins overlapping ones, summing their per-feature counts.
     * Touching windows, where the next start equals the last end, stay separate.
     */
    @JvmStatic
    fun mergeOverlapping(list: ArrayList<TimeWindow>): ArrayList<TimeWindow> {
        val out = ArrayList<TimeWindow>(list.size)
        for (w in list.sortedBy { it.startMs }) {
            val last = out.lastOrNull()
            if (last != null && w.startMs < last.endMs) {
                val end = maxOf(last.endMs, w.endMs)
                val index = out.size - 1
                val lastCounts = last.counts
                val nextCounts = w.counts
                val merged = if (lastCounts == null && nextCounts == null) {
                    null
                } else {
                    val sums = HashMap<FeatureFlags, HashMap<Level, Long>>()
                    for (counts in listOfNotNull(lastCounts, nextCounts)) {
                        for ((feature, reasons) in counts) {
                            for ((reason, durationMs) in reasons) {
                                val row = sums.getOrPut(feature) { HashMap() }
                                row[reason] = (row[reason] ?: 0L) + durationMs
                            }
                        }
                    }
                    sums
                }
                // Example: merged windows 0–60_000 and 30_000–90_000 give wallMs 90_000.
                val wallMs = end - last.startMs
                // Scale a feature's blocked time down so it never exceeds the merged window's length.
                val counts = merged?.mapValues { (_, reasons) ->
                    val total = reasons.values.sum()
                    // Example: wallMs 60_000 and a feature total of 90_000 scale each value by
                    // 2/3, so 45_000 becomes 30_000.
                    if (total > wallMs) reasons.mapValues { (_, v) -> v * wallMs / total } else reasons
                }
                out[index] = TimeWindow(last.startMs, end, counts)
                continue
            }
            out.add(w)
        }
        return out
    }

    @JvmStatic
    fun toRuntimeConfig(t: Thresholds): NotifLookConfig {
        val fields = DisplayFields.fieldsOrDefault(t.notifFields)
        return NotifLookConfig(
            t.notifDesign,
            fields,
            t.bigBanner,
            t.lockedFullScreen,
            t.verdictDesign,
            t.minPerHour
        )
    }

    /**
     * 3 is a confirmed accept, 2 is a reject or action outcome, and 1 is anything else, including
     * unknown strings.
     */
    @JvmStatic
    fun decisionRank(decision: String): Int = when (decision) {
        "ACCEPT_CONFIRMED" -> 3
        "MANUAL_ACCEPT_CONFIRMED" -> 3
        "AUTO_REJECT_UNCONFIRMED",
        "AUTO_REJECT_UNPROVEN",
        "ACTION_UNCONFIRMED",
        "AUTO_REJECT_CONFIRMED" -> 2
        else -> 1
    }

    /**
     * On a fresh install with nothing recorded, stores the current version as already seen. The
     * notes for that version are then skipped.
     */
    @JvmStatic
    fun markWhatsNewSeen(context: Context) {
        if (getSeenWhatsNewVersion(context) != null) return
        if (!isFreshInstall(context)) return
        val raw = "4.62".trim()
        // Keeps the leading numeric part and drops any "v" prefix or suffix. Example: "v4.62-beta"
        // gives "4.62".
        val version = Regex("^v?(\\d+(?:\\.\\d+)*)").find(raw)?.groupValues?.get(1) ?: raw
        runCatching {
            context.getSharedPreferences("whats_new", 0).edit()
                .putString("seen_whats_new_version", version)
                .apply()
        }
    }

    @JvmStatic
    fun getSeenWhatsNewVersion(ctx: Context): String? = runCatching {
        ctx.getSharedPreferences("whats_new", 0).getString("seen_whats_new_version", null)
    }.getOrNull()

    /**
     * Advances the blocked-time state to time l. It closes a stale open window, adds elapsed
     * blocked time, records status changes, then opens or closes a window according to blocked. A
     * null blocked leaves the window as it is.
     */
    @JvmStatic
    fun applyStateUpdate(
        s: StoredState,
        current: Map<FeatureFlags, FeatureStatus>,
        list: ArrayList<FeatureStatus>,
        blocked: Boolean?,
        l: Long
    ): ApplyResult {
        var timeline = s.completedTimeline
        var open = s.open
        var closedNow = false
        // After more than 60 s without a write, the window is closed at its last write. The gap is
        // not counted as blocked time.
        if (open != null && l - open.lastWriteMs > 60_000L) {
            timeline = dropStale(l, timeline + TimeWindow(open.flushAtMs, open.lastWriteMs, open.counts))
            open = null
            closedNow = true
        }
        // The elapsed time since the last write is added to every feature currently blocked with a
        // reason. Example: lastWriteMs 10_000 and l 25_000 add 15_000 ms.
        if (open != null && l > open.lastWriteMs) {
            val delta = l - open.lastWriteMs
            var counts = open.counts
            for (entry in current.values) {
                val reason = entry.reason
                if (entry.status == BlockStatus.BLOCKED && reason != null) {
                    val byFeature = counts[entry.feature] ?: emptyMap()
                    val cur = byFeature[reason] ?: 0L
                    counts = counts + (entry.feature to (byFeature + (reason to (cur + delta))))
                }
            }
            open = OpenWindow(open.flushAtMs, l, counts)
        }
        // Only statuses that differ from current are committed, and each is stamped with l.
        val changed = list.filter { current[it.feature] != it }
        val committedChanges = changed.map {
            FeatureChange(
                feature = it.feature,
                status = it.status,
                reason = it.reason,
                readiness = l
            )
        }
        val changes = if (committedChanges.isNotEmpty()) applyDrop(l, s.changes + committedChanges) else s.changes
        var openedNow = false
        // This can reopen at l right after a stale window was closed above.
        if (blocked == true && open == null) {
            open = OpenWindow(l, l, emptyMap())
            openedNow = true
        } else if (blocked == false && open != null) {
            // The end never moves back if l is earlier than the last write.
            val end = maxOf(open.lastWriteMs, l)
            timeline = dropStale(l, timeline + TimeWindow(open.flushAtMs, end, open.counts))
            open = null
            closedNow = true
        }
        return ApplyResult(
            state = StoredState(changes, timeline, open),
            committed = committedChanges,
            openedNow = openedNow,
            closedNow = closedNow
        )
    }

    /**
     * Writes the same keys that parseSettings reads.
     */
    @JvmStatic
    fun toJson(i: Thresholds): JsonObject {
        val o = JsonObject()
        o.put("minFare", i.minFare)
        o.put("minPerHour", i.minPerHour)
        o.put("minPerKm", i.minPerKm)
        o.put("maxPickupKm", i.maxPickupKm)
        o.put("maxPickupKmMatch", i.maxPickupKmMatch)
        o.put("minRiderRating", i.minRiderRating)
        o.put("allowExtra", i.allowExtraDestination)
        o.put("strandingWeightMins", i.strandingWeightMins)
        o.put("nightStartHour", i.nightStartHour)
        o.put("nightBarMultiplier", i.nightBarMultiplier)
        o.put("nightStrandingThreshold", i.nightStrandingThreshold)
        o.put("acceptScoreCutoff", i.acceptScoreCutoff)
        o.put("wPerHour", i.wPerHour)
        o.put("wPerKm", i.wPerKm)
        o.put("wZone", i.wZone)
        o.put("wPickup", i.wPickup)
        o.put("bonusPriority", i.bonusPriority)
        o.put("bonusBigTicket", i.bonusBigTicket)
        o.put("useStranding", i.useStranding)
        o.put("useNightMode", i.useNightMode)
        o.put("useRatingGate", i.useRatingGate)
        o.put("tapDelayMinMs", i.tapDelayMinMs)
        o.put("tapDelayMaxMs", i.tapDelayMaxMs)
        o.put("zoneOverridesJson", i.zoneOverridesJson)
        o.put("featureDiagnosticsEnabled", i.featureDiagnosticsEnabled)
        o.put("riderGreetingEnabled", i.riderGreetingEnabled)
        o.put("riderGreetingText", i.riderGreetingText)
        o.put("riderGreetingTrigger", i.riderGreetingTrigger.name)
        return o
    }

    // Keeps the newest change of every feature, then fills up to 200 entries with changes from the last week.
    @JvmStatic
    fun applyDrop(l: Long, list: List<FeatureChange>): ArrayList<FeatureChange> {
        val sorted = list.sortedWith(EntryOrder(6))
        val newestByFeature = HashMap<FeatureFlags, Int>()
        // Later indexes overwrite earlier ones, so each feature maps to its last position in the
        // sorted list.
        sorted.forEachIndexed { i, change -> newestByFeature[change.feature] = i }
        val alwaysKeep = newestByFeature.values.toHashSet()
        // 7 × 24 × 60 × 60_000 = 604_800_000 ms, which is one week.
        val floor = l - 7 * 24 * 60 * 60_000
        // With more than 200 features the budget is negative. Only the newest entry per feature is
        // then kept, and the total can exceed 200.
        val budget = 200 - alwaysKeep.size
        var remaining = budget
        val keep = BooleanArray(sorted.size)
        // Walking from the end gives the budget to the later entries. The output keeps the sorted
        // order.
        for (i in sorted.lastIndex downTo 0) {
            when {
                i in alwaysKeep -> keep[i] = true
                remaining > 0 && sorted[i].readiness >= floor -> { keep[i] = true; remaining-- }
            }
        }
        val out = ArrayList<FeatureChange>()
        for (i in sorted.indices) if (keep[i]) out.add(sorted[i])
        return out
    }

    /**
     * Drops empty windows and windows that ended more than a week before l. It then merges
     * overlaps and keeps the last 500 windows by start time.
     */
    @JvmStatic
    fun dropStale(l: Long, list: List<TimeWindow>): List<TimeWindow> {
        val valid = ArrayList<TimeWindow>()
        for (w in list) {
            val end = w.endMs
            if (end > w.startMs && end >= l - 7 * 24 * 60 * 60_000) valid.add(w)
        }
        return mergeOverlapping(valid).takeLast(500)
    }
}
