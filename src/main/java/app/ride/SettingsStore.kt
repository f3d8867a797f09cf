package app.ride

import android.content.Context
import android.os.CancellationSignal
import app.core2.SqlQuery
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
import app.flow2.SettingKey
import app.json.JsonArray
import app.json.JsonObject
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
    @JvmField val licenseKey = SettingKey("license_key")
    @JvmField val plan = SettingKey("plan")
    @JvmField val status = SettingKey("status")
    @JvmField val featureAi = SettingKey("feature_ai")
    @JvmField val featureTesla = SettingKey("feature_tesla")
    @JvmField val verifiedAtMs = SettingKey("verified_at_ms")
    @JvmField val lastError = SettingKey("last_error")
    @JvmField val referralCode = SettingKey("referral_code")
    @JvmField val referralCount = SettingKey("referral_count")
    @JvmField val expiresAtMs = SettingKey("expires_at_ms")
    @JvmField val periodEndMs = SettingKey("period_end_ms")
    @JvmField val verifiedAtServerMs = SettingKey("verified_at_server_ms")
    @JvmField val verifiedElapsedMs = SettingKey("verified_elapsed_ms")
    @JvmField val verifiedBootCount = SettingKey("verified_boot_count")
    @JvmField val migrationGraceAtMs = SettingKey("migration_grace_at_ms")
    @JvmField val migrationElapsedMs = SettingKey("migration_elapsed_ms")
    @JvmField val migrationBootCount = SettingKey("migration_boot_count")
    @JvmField val paidThroughMs = SettingKey("paid_through_ms")
    @JvmField val writeSeq = SettingKey("write_seq")
    @JvmField val migrated443 = SettingKey("migrated_443")
    @JvmField val trialUsed = SettingKey("trial_used")
    @JvmField val enabled = SettingKey("enabled")
    @JvmField val dryRun = SettingKey("dry_run")
    @JvmField val minFare = SettingKey("min_fare")
    @JvmField val minPerHour = SettingKey("min_per_hour")
    @JvmField val minPerKm = SettingKey("min_per_km")
    @JvmField val maxPickupKm = SettingKey("max_pickup_km")
    @JvmField val maxPickupKmMatch = SettingKey("max_pickup_km_match")
    @JvmField val minRiderRating = SettingKey("min_rider_rating")
    @JvmField val allowExtraDestination = SettingKey("allow_extra_destination")
    @JvmField val strandingWeight = SettingKey("stranding_weight")
    @JvmField val nightStartHour = SettingKey("night_start_hour")
    @JvmField val nightBarMult = SettingKey("night_bar_mult")
    @JvmField val nightStrandTh = SettingKey("night_strand_th")
    @JvmField val acceptCutoff = SettingKey("accept_cutoff")
    @JvmField val wPerHour = SettingKey("w_per_hour")
    @JvmField val wPerKm = SettingKey("w_per_km")
    @JvmField val wZone = SettingKey("w_zone")
    @JvmField val wPickup = SettingKey("w_pickup")
    @JvmField val bonusPriority = SettingKey("bonus_priority")
    @JvmField val bonusBig = SettingKey("bonus_big")
    @JvmField val useStranding = SettingKey("use_stranding")
    @JvmField val useNight = SettingKey("use_night")
    @JvmField val useRatingGate = SettingKey("use_rating_gate")
    @JvmField val tapDelayMin = SettingKey("tap_delay_min")
    @JvmField val tapDelayMax = SettingKey("tap_delay_max")
    @JvmField val geminiApiKey = SettingKey("gemini_api_key")
    @JvmField val aiUseOwnKey = SettingKey("ai_use_own_key")
    @JvmField val zoneOverrides = SettingKey("zone_overrides")
    @JvmField val marketId = SettingKey("market_id")
    @JvmField val autotuneEnabled = SettingKey("autotune_enabled")
    @JvmField val autotuneIntervalDays = SettingKey("autotune_interval_days")
    @JvmField val autotuneMaxDelta = SettingKey("autotune_max_delta")
    @JvmField val autotuneLastMs = SettingKey("autotune_last_ms")
    @JvmField val thresholdsBackup = SettingKey("thresholds_backup")
    @JvmField val assistMode = SettingKey("assist_mode")
    @JvmField val captureMode = SettingKey("capture_mode")
    @JvmField val manualTapAction = SettingKey("manual_tap_action")
    @JvmField val autoReject = SettingKey("auto_reject")
    @JvmField val autoRejectFare = SettingKey("auto_reject_fare")
    @JvmField val autoRejectFloorCents = SettingKey("auto_reject_floor_cents")
    @JvmField val strictReject = SettingKey("strict_reject")
    @JvmField val actionObserveOnly = SettingKey("action_observe_only")
    @JvmField val popupAlerts = SettingKey("popup_alerts")
    @JvmField val notifDesign = SettingKey("notif_design")
    @JvmField val notifFields = SettingKey("notif_fields")
    @JvmField val verdictDesign = SettingKey("verdict_design")
    @JvmField val bigBanner = SettingKey("big_banner")
    @JvmField val lockedFullScreen = SettingKey("locked_full_screen")
    @JvmField val shiftPip = SettingKey("shift_pip")
    @JvmField val shiftMiniWindow = SettingKey("shift_mini_window")
    @JvmField val debugMode = SettingKey("debug_mode")
    @JvmField val dormancyEnabled = SettingKey("dormancy_enabled")
    @JvmField val trafficEnabled = SettingKey("traffic_enabled")
    @JvmField val speedWarnings = SettingKey("speed_warnings")
    @JvmField val speedMarginKmh = SettingKey("speed_margin_kmh")
    @JvmField val speedCityKmh = SettingKey("speed_city_kmh")
    @JvmField val speedHighwayKmh = SettingKey("speed_highway_kmh")
    @JvmField val dormantAfterMin = SettingKey("dormant_after_min")
    @JvmField val autoWakeEnabled = SettingKey("auto_wake_enabled")
    @JvmField val backupEndpoint = SettingKey("backup_endpoint")
    @JvmField val backupAutoUpload = SettingKey("backup_auto_upload")
    @JvmField val crashReportsEnabled = SettingKey("crash_reports_enabled")
    @JvmField val diagEvents = SettingKey("diag_events")
    @JvmField val mapReportsOn = SettingKey("map_reports_on")
    @JvmField val mapReportsShare = SettingKey("map_reports_share")
    @JvmField val mapReportsAsked = SettingKey("map_reports_asked")
    @JvmField val mapReportsShareSinceMs = SettingKey("map_reports_share_since_ms")
    @JvmField val shareDemand = SettingKey("share_demand")
    @JvmField val apiBaseUrl = SettingKey("api_base_url")
    @JvmField val themeMode = SettingKey("theme_mode")
    @JvmField val shiftModeOnArm = SettingKey("shift_mode_on_arm")
    @JvmField val setupDone = SettingKey("setup_done")
    @JvmField val goalsSet = SettingKey("goals_set")
    @JvmField val trustAgreementTarget = SettingKey("trust_agreement_target")
    @JvmField val greetOn = SettingKey("greet_on")
    @JvmField val greetText = SettingKey("greet_text")
    @JvmField val greetTrigger = SettingKey("greet_trigger")
    @JvmField val warmCarOn = SettingKey("warm_car_on")
    @JvmField val warmCarGapH = SettingKey("warm_car_gap_h")
    @JvmField val warmCarHeatC = SettingKey("warm_car_heat_c")
    @JvmField val warmCarDefogC = SettingKey("warm_car_defog_c")
    @JvmField val warmCarAlwaysDefog = SettingKey("warm_car_always_defog")
    @JvmField val warmCarStopMin = SettingKey("warm_car_stop_min")
    @JvmField val warmCarCoolOn = SettingKey("warm_car_cool_on")
    @JvmField val warmCarCoolC = SettingKey("warm_car_cool_c")
    @JvmField val warmCarSeatOn = SettingKey("warm_car_seat_on")
    @JvmField val warmCarSeatLevel = SettingKey("warm_car_seat_level")
    @JvmField val warmCarWheelOn = SettingKey("warm_car_wheel_on")
    @JvmField val warmCarSchedOn = SettingKey("warm_car_sched_on")
    @JvmField val warmCarSched = SettingKey("warm_car_sched")
    @JvmField val profileEnabled = SettingKey("enabled")
    @JvmField val kind = SettingKey("kind")
    @JvmField val name = SettingKey("name")
    @JvmField val fullRange = SettingKey("full_range")
    @JvmField val considerRange = SettingKey("consider_range")
    @JvmField val reserveKm = SettingKey("reserve_km")
    @JvmField val lowBatt = SettingKey("low_batt")
    @JvmField val rejectInsufficient = SettingKey("reject_insufficient")
    @JvmField val kwh100Km = SettingKey("kwh_100km")
    @JvmField val energyPrice = SettingKey("energy_price")
    @JvmField val otherCostKm = SettingKey("other_cost_km")
    @JvmField val fixedMonthlyCost = SettingKey("fixed_monthly_cost")
    @JvmField val drivingHoursMonth = SettingKey("driving_hours_month")
    @JvmField val useNet = SettingKey("use_net")
    @JvmField val chargerFsas = SettingKey("charger_fsas")
    @JvmField val preferChargerBelow = SettingKey("prefer_charger_below")
    @JvmField val autoPullOnline = SettingKey("auto_pull_online")
    @JvmField val teslaBrokerSession = SettingKey("tesla_broker_session")
    @JvmField val teslaVin = SettingKey("tesla_vin")
    @JvmField val teslaDisplayName = SettingKey("tesla_display_name")
    @JvmField val teslaBrokerUrl = SettingKey("tesla_broker_url")
    @JvmField val teslaOauthVerifier = SettingKey("tesla_oauth_verifier")
    @JvmField val teslaOauthStarted = SettingKey("tesla_oauth_started")
    @JvmField val smartcarSession = SettingKey("smartcar_session")
    @JvmField val smartcarVehicleId = SettingKey("smartcar_vehicle_id")
    @JvmField val smartcarVehicleName = SettingKey("smartcar_vehicle_name")
    @JvmField val smartcarOauthVerifier = SettingKey("smartcar_oauth_verifier")
    @JvmField val smartcarOauthStarted = SettingKey("smartcar_oauth_started")
    @JvmField val teslaToken = SettingKey("tesla_token")
    @JvmField val teslaVid = SettingKey("tesla_vid")
    @JvmField val teslaRegion = SettingKey("tesla_region")
    @JvmField val stateBatt = SettingKey("state_batt")
    @JvmField val stateRange = SettingKey("state_range")
    @JvmField val stateOdo = SettingKey("state_odo")
    @JvmField val stateSrc = SettingKey("state_src")
    @JvmField val stateUpd = SettingKey("state_upd")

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
            for (i in 0 until a.values.size) {
                val o = a.getObject(i)
                // Temperature is optional. An unknown or missing source falls back to WEATHER.
                val temperature = if (o.values.containsKey("tempC")) Temperature(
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
                    readyByMin = if (o.values.containsKey("readyBy")) o.optInt(-1, "readyBy").takeIf { it in 0..1439 } else null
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
            o.put(t.atMs, "at")
            o.putBoolean("test", t.test)
            o.put(t.outcome.name, "outcome")
            // defog and defogUnavailable are always written. The flags below are written only when
            // true, because a missing key already parses back as false.
            o.putBoolean("defog", t.fanPrecondNeeded)
            o.putBoolean("defogUnavailable", t.prerequisiteUnmet)
            if (t.coolAttempted) o.putBoolean("cool", true)
            if (t.forced) o.putBoolean("forced", true)
            if (t.seatOn) o.putBoolean("seat", true)
            if (t.wheelOn) o.putBoolean("wheel", true)
            if (t.seatUnavailable) o.putBoolean("seatUnavailable", true)
            if (t.wheelUnavailable) o.putBoolean("wheelUnavailable", true)
            if (t.seatCookFailed) o.putBoolean("seatRefused", true)
            if (t.wheelCookFailed) o.putBoolean("wheelRefused", true)
            if (t.cookSkipped) o.putBoolean("seatSkipped", true)
            if (t.scheduled) o.putBoolean("scheduled", true)
            t.readyByMin?.let { o.put(it, "readyBy") }
            t.temp?.let { temp ->
                o.put(temp.celsius, "tempC")
                o.put(temp.source.name, "source")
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
        val query = SqlQuery.acquire(
            0,
            "SELECT * FROM uber_trips WHERE status IS NULL OR status LIKE '%complet%' OR status LIKE '%termin%' OR status LIKE '%finish%'"
        )
        val signal = CancellationSignal()
        val trips: List<UberTrip> = io.sentry.config.a_2.X(dao.db, signal, TripQuery(dao, query, 2))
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
        val confirmedQuery = SqlQuery.acquire(
            1,
            "SELECT COUNT(*) FROM offers WHERE id = ? AND outcomeConfidence IN ('CONFIRMED','PROBABLE') AND NOT decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED')"
        )
        confirmedQuery.bindLong(1, offerId)
        val confirmedCount: Int =
            io.sentry.config.a_2.X(offerDao.db, CancellationSignal(), OfferQuery(offerDao, confirmedQuery, 11))
        // A count other than 1, including a missing id, stops here before anything is written.
        val confirmed = confirmedCount == 1
        if (!confirmed) return false
        val freeQuery = SqlQuery.acquire(
            1,
            "SELECT COUNT(*) FROM offers WHERE id = ? AND (outcomeConfidence IN ('CONFIRMED','PROBABLE') OR (driverOutcome IS NULL AND outcomeConfidence IS NULL)) AND NOT (decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED') AND COALESCE(driverOutcome,'TOOK') <> 'TOOK')"
        )
        freeQuery.bindLong(1, otherId)
        val freeCount: Int =
            io.sentry.config.a_2.X(offerDao.db, CancellationSignal(), OfferQuery(offerDao, freeQuery, 12))
        val free = freeCount == 1
        if (!free) return false
        // otherId is updated before offerId. If this update misses, offerId is left untouched. If
        // the later update misses, this one has already been applied and false is still returned.
        val clearedCount: Int = io.sentry.config.a_2.Y(offerDao.db, OfferOutcomeUpdate(offerDao, 0, otherId))
        val cleared = clearedCount == 1
        if (!cleared) return false
        val stampedCount: Int = io.sentry.config.a_2.Y(offerDao.db, OfferOutcomeUpdate(offerDao, 1, offerId))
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
            for (i in 0 until changesArray.values.size) {
                // Entries with an unknown feature, an unknown status, a non-positive time or an
                // unrecognised "r" are skipped one at a time.
                val o = changesArray.optObject(i) ?: continue
                val feature = DrivingPolicy.featureOf(o.optString("f", "")) ?: continue
                // Status is stored as the lower-cased enum name, for example "blocked".
                val status = BlockStatus.entries.find { it.name.lowercase(Locale.ROOT) == o.optString("s", "") } ?: continue
                val readiness = o.optLong("t", 0L).takeIf { it > 0L } ?: continue
                val reason = if (o.values.containsKey("r")) {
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
            for (i in 0 until timelineArray.values.size) {
                val a = timelineArray.opt(i) as? JsonArray ?: continue
                val start = a.optNumber(0)?.toLong() ?: 0L
                val end = a.optNumber(1)?.toLong() ?: 0L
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
                if (flush > 0L && last >= flush) OpenWindow(flush, last, parseCounts(o.optArray("b"))) else null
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
        for (i in 0 until a.values.size) {
            val row = a.opt(i) as? JsonArray ?: continue
            val feature = DrivingPolicy.featureOf(row.optString(0)) ?: continue
            val reason = DrivingPolicy.levelOf(row.optString(1)) ?: continue
            val durationMs = row.optNumber(2)?.toLong() ?: 0L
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
        val query = SqlQuery.acquire(0, "SELECT * FROM uber_trips WHERE fromPayments = 1")
        val signal = CancellationSignal()
        val paymentTrips: List<UberTrip> = io.sentry.config.a_2.X(dao.db, signal, TripQuery(dao, query, 3))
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
        val textObj = c.optObject("text") ?: return null
        val text = textObj.keys().asSequence()
            .mapNotNull { key -> textObj.optString(key, "").takeIf { it.isNotBlank() }?.let { key to it } }
            .toMap()
        if (text.isEmpty()) return null
        return ReleaseNotes(text = text, version = version)
    }

    /**
     * Missing keys take the defaults below. The result always goes through
     * ThresholdRules.sanitize. Key names must stay in step with toJson, for example "allowExtra".
     */
    @JvmStatic
    fun parseSettings(c: JsonObject): Thresholds {
        val base = Thresholds()
        val defaultTrigger = RiderGreetingTrigger.ON_ACCEPT
        return ThresholdRules.sanitize(
            base.copy(
                minFare = c.optDouble("minFare", 8.0),
                minPerHour = c.optDouble("minPerHour", 40.0),
                minPerKm = c.optDouble("minPerKm", 1.10),
                maxPickupKm = c.optDouble("maxPickupKm", 5.0),
                maxPickupKmMatch = c.optDouble("maxPickupKmMatch", 3.5),
                minRiderRating = c.optDouble("minRiderRating", 4.5),
                allowExtraDestination = c.optBoolean("allowExtra", false),
                strandingWeightMins = c.optDouble("strandingWeightMins", 18.0),
                nightStartHour = c.optInt(22, "nightStartHour"),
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
        )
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
        val query = SqlQuery.acquire(
            6,
            "SELECT * FROM offers WHERE fare = ? AND pickupKm = ? AND tripKm = ?\n        AND product = ? AND COALESCE(dropoffFsa,'') = COALESCE(?,'') AND timestampMs >= ?\n        ORDER BY timestampMs DESC LIMIT 1"
        )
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
            io.sentry.config.a_2.X(offerDao.db, CancellationSignal(), OfferQuery(offerDao, query, 0))
        if (hit == null) {
            return io.sentry.config.a_2.Y(offerDao.db, DetectorTask(8, offerDao, entry))
        }
        // The decision is overwritten only by an equal or higher rank, so a confirmed accept (3)
        // is never replaced by a reject (2) or any other decision (1).
        if (decisionRank(entry.decision) >= decisionRank(hit.decision)) {
            io.sentry.config.a_2.Y(
                offerDao.db,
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
        o.put(i.minFare, "minFare")
        o.put(i.minPerHour, "minPerHour")
        o.put(i.minPerKm, "minPerKm")
        o.put(i.maxPickupKm, "maxPickupKm")
        o.put(i.maxPickupKmMatch, "maxPickupKmMatch")
        o.put(i.minRiderRating, "minRiderRating")
        o.putBoolean("allowExtra", i.allowExtraDestination)
        o.put(i.strandingWeightMins, "strandingWeightMins")
        o.put(i.nightStartHour, "nightStartHour")
        o.put(i.nightBarMultiplier, "nightBarMultiplier")
        o.put(i.nightStrandingThreshold, "nightStrandingThreshold")
        o.put(i.acceptScoreCutoff, "acceptScoreCutoff")
        o.put(i.wPerHour, "wPerHour")
        o.put(i.wPerKm, "wPerKm")
        o.put(i.wZone, "wZone")
        o.put(i.wPickup, "wPickup")
        o.put(i.bonusPriority, "bonusPriority")
        o.put(i.bonusBigTicket, "bonusBigTicket")
        o.putBoolean("useStranding", i.useStranding)
        o.putBoolean("useNightMode", i.useNightMode)
        o.putBoolean("useRatingGate", i.useRatingGate)
        o.put(i.tapDelayMinMs, "tapDelayMinMs")
        o.put(i.tapDelayMaxMs, "tapDelayMaxMs")
        o.put(i.zoneOverridesJson, "zoneOverridesJson")
        o.putBoolean("featureDiagnosticsEnabled", i.featureDiagnosticsEnabled)
        o.putBoolean("riderGreetingEnabled", i.riderGreetingEnabled)
        o.put(i.riderGreetingText, "riderGreetingText")
        o.put(i.riderGreetingTrigger.name, "riderGreetingTrigger")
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
