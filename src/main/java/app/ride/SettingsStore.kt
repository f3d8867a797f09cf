/*
 * Persists the app's settings: the object declares the typed DataStore keys, converts Thresholds
 * to and from JSON, and encrypts and decrypts strings with an AES-GCM key kept in the Android
 * Keystore. encrypt and decrypt both go through getOrCreateKey, so whichever runs first creates
 * the key and later calls reuse it. Feedback vote ids and the seen what's-new version live in the
 * SharedPreferences files "feedback" and "whats_new". parseSettings and toJson must agree on every
 * JSON key name for a round trip to work. A few pure helpers derive a fare range in cents, a
 * decision rank and the notification look config.
 */
package app.ride

import kotlinx.coroutines.flow.first
import android.content.Context
import app.decline.IdFormat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import org.json.JSONObject as JsonObject
import app.market.Market
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

object SettingsStore {
    /**
     * Each key's quoted string is its on-disk name: renaming the Kotlin field is harmless, but
     * changing the string leaves the value stored under the old name unread.
     */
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
    /**
     * Stored as longs; parseSettings gives the matching JSON fields tapDelayMinMs and
     * tapDelayMaxMs defaults of 900 and 1800.
     */
    @JvmField val tapDelayMin = longPreferencesKey("tap_delay_min")
    @JvmField val tapDelayMax = longPreferencesKey("tap_delay_max")
    @JvmField val geminiApiKey = stringPreferencesKey("gemini_api_key")
    @JvmField val aiUseOwnKey = booleanPreferencesKey("ai_use_own_key")
    /**
     * Holds a JSON text; parseSettings defaults its JSON counterpart zoneOverridesJson to the
     * empty object "{}".
     */
    @JvmField val zoneOverrides = stringPreferencesKey("zone_overrides")
    @JvmField val marketId = stringPreferencesKey("market_id")
    @JvmField val cityId = stringPreferencesKey("city_id")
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
    @JvmField val cardStyle = stringPreferencesKey("card_style")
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
    // Keys of the settings the settings cards' edit lambdas write (see Thresholds).
    @JvmField val autoAcceptEnabled = booleanPreferencesKey("auto_accept_enabled")
    @JvmField val autoAcceptConfirmed = booleanPreferencesKey("auto_accept_confirmed")
    @JvmField val vibrationEnabled = booleanPreferencesKey("vibration_enabled")
    @JvmField val warmOfferTimeoutFromManual = booleanPreferencesKey("warm_offer_timeout_from_manual")
    @JvmField val enablePersonalSchedule = booleanPreferencesKey("enable_personal_schedule")
    @JvmField val enableStartupSchedule = booleanPreferencesKey("enable_startup_schedule")
    @JvmField val enableOfferTimeout = booleanPreferencesKey("enable_offer_timeout")
    @JvmField val warmEnabledColumnMiss = booleanPreferencesKey("warm_enabled_column_miss")
    @JvmField val extendedFilterEnabled = booleanPreferencesKey("extended_filter_enabled")
    @JvmField val strictModeEnabled = booleanPreferencesKey("strict_mode_enabled")
    @JvmField val blockHighways = booleanPreferencesKey("block_highways")
    @JvmField val blockManualSelection = booleanPreferencesKey("block_manual_selection")
    @JvmField val blockWifi = booleanPreferencesKey("block_wifi")
    @JvmField val dynamicStepEnabled = booleanPreferencesKey("dynamic_step_enabled")
    @JvmField val exactStepEnabled = booleanPreferencesKey("exact_step_enabled")
    @JvmField val cappedStepEnabled = booleanPreferencesKey("capped_step_enabled")
    @JvmField val checkAppraiseLocation = booleanPreferencesKey("check_appraise_location")
    @JvmField val enableCustomPriceDialog = booleanPreferencesKey("enable_custom_price_dialog")
    @JvmField val rideWhileDispatching = booleanPreferencesKey("ride_while_dispatching")
    @JvmField val highFareCAR = booleanPreferencesKey("high_fare_c_a_r")
    @JvmField val notificationsEnabled = booleanPreferencesKey("notifications_enabled")
    @JvmField val keepScreenOn = booleanPreferencesKey("keep_screen_on")
    @JvmField val showStatistics = booleanPreferencesKey("show_statistics")
    @JvmField val soundAlertEnabled = booleanPreferencesKey("sound_alert_enabled")
    @JvmField val suggestionsEnabled = booleanPreferencesKey("suggestions_enabled")
    @JvmField val autoDirections = booleanPreferencesKey("auto_directions")
    @JvmField val note = stringPreferencesKey("note")
    @JvmField val offset = doublePreferencesKey("offset")
    @JvmField val ratePerKm = doublePreferencesKey("rate_per_km")
    @JvmField val ratePerMin = doublePreferencesKey("rate_per_min")
    @JvmField val acceptanceFactor = doublePreferencesKey("acceptance_factor")
    @JvmField val maxStops = intPreferencesKey("max_stops")
    @JvmField val snoozeMinutes = intPreferencesKey("snooze_minutes")
    @JvmField val accountId = stringPreferencesKey("account_id")
    @JvmField val includeFixedCost = booleanPreferencesKey("include_fixed_cost")
    @JvmField val targetHourlyRate = doublePreferencesKey("target_hourly_rate")
    @JvmField val minMargin = doublePreferencesKey("min_margin")
    @JvmField val maxDeduction = doublePreferencesKey("max_deduction")
    @JvmField val monthlyCost = doublePreferencesKey("monthly_cost")
    @JvmField val monthlyHours = doublePreferencesKey("monthly_hours")
    @JvmField val recentWeeklyKm = intPreferencesKey("recent_weekly_km")
    @JvmField val scale = doublePreferencesKey("scale")
    @JvmField val showOverlay = booleanPreferencesKey("show_overlay")
    @JvmField val paused = booleanPreferencesKey("paused")
    @JvmField val muted = booleanPreferencesKey("muted")
    @JvmField val active = booleanPreferencesKey("active")
    @JvmField val showDetails = booleanPreferencesKey("show_details")
    @JvmField val PARKING_FEE = doublePreferencesKey("parking_fee")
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
     * Records a feedback vote and returns the resulting id list with the newest last.
     */
    @JvmStatic
    fun recordVote(context: Context, id: String): List<String> {
        val ids = loadVotedIds(context)
        // Removing id before appending it moves a repeat vote to the end instead of duplicating
        // it, and takeLast(500) then drops the oldest. Example: voting b on [a, b, c] gives [a, c,
        // b].
        val updated = (ids.filter { it != id } + id).takeLast(500)
        // Writing is best effort: any exception is swallowed and apply() commits asynchronously,
        // so the list is returned whether or not it reaches disk.
        runCatching {
            val editor = context.getSharedPreferences("feedback", 0).edit()
            // Only ids matching IdFormat.regex are written, so loadVotedIds can read back
            // everything stored; the returned list is not filtered this way.
            val valid = updated.filter { IdFormat.regex.matches(it) }
            editor.putString("voted_ids", valid.joinToString(",")).apply()
        }
        return updated
    }

    /**
     * Reverses encrypt. Blank input, bad Base64, a bad header, a missing key or a failed GCM check
     * all give an empty string, so a caller cannot tell a cleared value from an unreadable one.
     */
    @JvmStatic
    fun decrypt(stored: String): String {
        if (stored.isBlank()) return ""
        // Values without the prefix are treated as plain text and returned as stored, cut to 4096
        // characters; decrypted text gets the same cap.
        if (!stored.startsWith("enc:v1:")) return stored.take(4096)
        return runCatching {
            val decoded = android.util.Base64.decode(
                stored.removePrefix("enc:v1:"),
                android.util.Base64.NO_WRAP
            )
            // require throws inside runCatching, so a malformed payload ends in the empty-string
            // fallback rather than a crash.
            require(decoded.isNotEmpty())
            // The first byte is the IV length written by encrypt; masking with 0xFF reads it as
            // 0..255 instead of a negative Byte.
            val ivSize = decoded[0].toInt() and 0xFF
            // The length must be 12 to 32, and at least one byte must follow the IV. Example: with
            // a 12-byte IV, decoded must hold at least 14 bytes (one header byte, 12 IV bytes and
            // one more).
            require(ivSize in 12..32 && decoded.size > 1 + ivSize)
            val iv = decoded.copyOfRange(1, 1 + ivSize)
            val encrypted = decoded.copyOfRange(1 + ivSize, decoded.size)
            // doFinal checks the GCM tag with the same Keystore key. It throws on changed data or
            // a different key, and getOrElse turns that into "".
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE, getOrCreateKey(),
                javax.crypto.spec.GCMParameterSpec(128, iv)
            )
            cipher.doFinal(encrypted).toString(Charsets.UTF_8).take(4096)
        }.getOrElse { "" }
    }

    // Stored as "enc:v1:" + Base64([iv length][iv][ciphertext]).
    @JvmStatic
    fun encrypt(plainText: String): String? {
        if (plainText.isBlank()) return ""
        return runCatching {
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed because the key requires randomized encryption: the Keystore cipher
            // makes a fresh IV on each call, and cipher.iv reads it back for storage.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, getOrCreateKey())
            val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            val iv = cipher.iv
            // Layout is one length byte, then iv.size IV bytes, then the ciphertext that doFinal
            // returns with the GCM tag appended.
            val out = ByteArray(iv.size + 1 + encrypted.size)
            // toByte keeps the low 8 bits; decrypt reads them back unsigned and rejects any length
            // outside 12..32.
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
     * Returns null unless c has a non-blank "version" and a "text" object with at least one
     * non-blank value. Blank entries are dropped: {"version":"2","text":{"a":"Hi","b":""}} gives
     * text {a=Hi}.
     */
    @JvmStatic
    fun parseVersionedText(c: JsonObject?): ReleaseNotes? {
        if (c == null) return null
        // ifBlank turns a present but blank version into null, so it is rejected the same way as a
        // missing one.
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
        // Properties not named in the copy below keep their Thresholds() values. The opt*
        // fallbacks apply when a key is absent or its value cannot be converted.
        val base = Thresholds()
        // Used both when riderGreetingTrigger is absent and when its text names no constant:
        // valueOf is case-sensitive and throws, and getOrDefault catches that.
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
     * True when either package timestamp is not positive, or the last update came less than 120000
     * ms (two minutes) after first install. Example: install at 1000 and update at 61000 is a
     * 60000 ms gap, so true. Failing to read package info also gives true.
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
     * Returns the AES key under a fixed alias, creating it on first use; Keystore keys are used
     * through Cipher, and their bytes cannot be exported. encrypt and decrypt call it inside
     * runCatching, so the declared exceptions become null or "" there.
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
        // An AndroidKeyStore instance must be loaded before getKey; load(null) does that for this
        // provider, which takes no stream.
        val keyStore = java.security.KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey("ridesentinel_settings_aes", null) as? javax.crypto.SecretKey)?.let { return it }
        // Generation runs only when the alias holds no SecretKey. The spec limits the key to GCM
        // with no padding, which matches the AES/GCM/NoPadding used by encrypt and decrypt.
        val generator = javax.crypto.KeyGenerator.getInstance(
            android.security.keystore.KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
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
        // If the alias is ever removed, the next call generates a new key, and every earlier
        // enc:v1: value then fails its tag check and decrypts to "".
        return generator.generateKey()
    }

    /**
     * Splits the comma-joined ids that recordVote stores, drops entries failing IdFormat.regex and
     * later repeats, since distinct keeps the first, then keeps the last 500. Any exception gives
     * an empty list.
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
        // Both ends are base fare times 0.5 and 3.1, clamped to 0..500 before converting to cents,
        // so every value falls within 0..50000.
        val f = market.defaults.baseFare
        val min = Math.round((f * 0.5).coerceIn(0.0, 500.0) * 100.0).toInt()
        val max = Math.round((f * 3.1).coerceIn(0.0, 500.0) * 100.0).toInt()
        // The low end rounds up and the high end rounds down to a multiple of 50, so the range
        // stays inside the unsnapped bounds. Example: base fare 2.6 gives 130 and 806 cents,
        // snapped to 150 and 800.
        val min50 = ((min + 49) / 50) * 50
        val max50 = (max / 50) * 50
        // If snapping makes the ends cross, the result is the single value min50, never an empty
        // range. Example: base fare 0.1 gives 5 and 31 cents, snapped to 50 and 0, so the result
        // is just 50.
        return if (max50 >= min50) IntProgression.fromClosedRange(min50, max50, 50)
        else IntProgression.fromClosedRange(min50, min50, 1)
    }

    /**
     * Builds NotifLookConfig from Thresholds by position, so the argument order must follow its
     * constructor. notifFields goes through DisplayFields.fieldsOrDefault instead of being passed
     * on as stored.
     */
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
     * Ranks 3 for the two confirmed accepts and 2 for rejects and unconfirmed actions. Any other
     * text ranks 1, including unknown values, and matching is exact and case-sensitive, so
     * "accept_confirmed" ranks 1.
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
     * Stores the current version as seen only when no version is stored yet and isFreshInstall
     * returns true. Otherwise it writes nothing, and a failed write is swallowed.
     */
    @JvmStatic
    fun markWhatsNewSeen(context: Context) {
        if (getSeenWhatsNewVersion(context) != null) return
        if (!isFreshInstall(context)) return
        val raw = "4.62".trim()
        // Keeps the leading dotted number and drops an optional v prefix, so "v1.2.3-rc" would
        // become "1.2.3". If nothing matches, the trimmed raw text is stored.
        val version = Regex("^v?(\\d+(?:\\.\\d+)*)").find(raw)?.groupValues?.get(1) ?: raw
        runCatching {
            context.getSharedPreferences("whats_new", 0).edit()
                .putString("seen_whats_new_version", version)
                .apply()
        }
    }

    /**
     * Returns null both when no version was stored and when reading throws, so markWhatsNewSeen
     * treats a read failure like an unseen version.
     */
    @JvmStatic
    fun getSeenWhatsNewVersion(ctx: Context): String? = runCatching {
        ctx.getSharedPreferences("whats_new", 0).getString("seen_whats_new_version", null)
    }.getOrNull()

    /**
     * Writes the same keys that parseSettings reads, so parseSettings(toJson(t)) restores these
     * fields before sanitizeSettings runs, and every other field reverts to its Thresholds()
     * value. The trigger is written as its enum name so valueOf can read it back.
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

    /** The settings the app runs on now (licence gate applied), read from [context]'s store. */
    suspend fun load(context: android.content.Context): Thresholds =
        SettingsRepository(context).settings.first()
}
