/*
 * Converts settings held in Thresholds to and from flat JSON objects, and supplies the field
 * readers used for that and for other records. toJsonObject writes enums by name, the auto-reject
 * floor both as cents and as dollars, and the API key as REDACTED. applySettings merges such an
 * object onto a current Thresholds: a key that is absent, skipped or not readable as its type
 * keeps the current value. It then applies market defaults and, when a floor key was present,
 * clamps the floor to the market's fare range. applyVehicleState rebuilds VehicleState from a
 * nested object, and the remaining helpers read fields either leniently with a fallback or
 * strictly by throwing.
 */
package app.ride

import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject

/**
 * Holds no mutable state; the key sets are read-only, so every call depends only on its arguments
 * and on the settings helpers it calls.
 */
object SettingsCodec {
    /**
     * Seven key names, and toJsonObject writes each of them. applySettings reads each through its
     * skip-aware readers, so passing this set as skip leaves all seven at their current values.
     */
    val SECTION_KEYS: Set<String> = setOf(
        "geminiApiKey", "apiBaseUrl", "backupEndpoint", "backupAutoUpload",
        "crashReportsEnabled", "featureDiagnosticsEnabled", "actionObserveOnly",
    )

    private val SENSITIVE_KEYS: Set<String> = setOf(
        "teslaSessionToken", "teslaVin", "teslaBrokerBaseUrl",
    )

    private val CAR_SECTION_KEYS: Set<String> = setOf(
        "riderGreetingEnabled", "warmCarEnabled", "warmCarSchedulesOn",
    )

    /**
     * Written in place of the API key on export. On import, applySettings treats an incoming value
     * equal to this text as absent and keeps the current key, so a round trip does not overwrite a
     * real key with the placeholder.
     */
    const val REDACTED: String = "<redacted>"

    /**
     * Builds one flat object per settings value. Enums go out by name so that applySettings can
     * match them back with values().find. Nested data such as zone overrides and warm-car
     * schedules goes out as the string already stored in Thresholds.
     */
    fun toJsonObject(t: Thresholds): JsonObject {
        val o = JsonObject()
        o.put("enabled", t.enabled)
        o.put("dryRun", t.dryRun)
        // Market id; restored on import.
        o.put("marketId", t.marketId)
        o.put("manualTapAction", t.manualTapAction.name)
        o.put("trustAgreementTarget", t.trustAgreementTarget)
        o.put("aiUseOwnKey", t.aiUseOwnKey)
        o.put("themeMode", t.themeMode.name)
        o.put("assistMode", t.assistMode.name)
        o.put("captureMode", t.captureMode.name)
        o.put("minFare", t.minFare)
        o.put("minPerHour", t.minPerHour)
        o.put("minPerKm", t.minPerKm)
        o.put("maxPickupKm", t.maxPickupKm)
        o.put("maxPickupKmMatch", t.maxPickupKmMatch)
        o.put("minRiderRating", t.minRiderRating)
        o.put("useRatingGate", t.useRatingGate)
        o.put("allowExtraDestination", t.allowExtraDestination)
        o.put("autoRejectBelowFare", t.autoRejectBelowFare)
        o.put("autoRejectFloorCents", t.autoRejectFloorCents)
        // Dollar copy of the floor, e.g. 850 cents → 8.5. applySettings reads it only when
        // autoRejectFloorCents is absent or skipped, so the cents value wins when both are
        // present.
        o.put("autoRejectFare", t.autoRejectFloorCents / 100.0)
        o.put("strictReject", t.strictReject)
        o.put("actionObserveOnly", t.actionObserveOnly)
        o.put("popupAlerts", t.popupAlerts)
        o.put("notifDesign", t.notifDesign.name)
        // Normalized field list, comma-separated.
        o.put("notifFields", DisplayFields.fieldsOrDefault(t.notifFields).joinToString(",") { it.name })
        // Granular card sections.
        o.put("bigBanner", t.bigBanner)
        o.put("lockedFullScreen", t.lockedFullScreen)
        o.put("shiftPip", t.shiftPip)
        o.put("shiftMiniWindow", t.shiftMiniWindow.name)
        // Verdict render style.
        o.put("verdictDesign", t.verdictDesign.name)
        // Stranding gate.
        o.put("useStranding", t.useStranding)
        o.put("strandingWeightMins", t.strandingWeightMins)
        // Night mode.
        o.put("useNightMode", t.useNightMode)
        o.put("nightStartHour", t.nightStartHour)
        o.put("nightBarMultiplier", t.nightBarMultiplier)
        o.put("nightStrandingThreshold", t.nightStrandingThreshold)
        // Score weights and bonuses.
        o.put("acceptScoreCutoff", t.acceptScoreCutoff)
        o.put("wPerHour", t.wPerHour)
        o.put("wPerKm", t.wPerKm)
        o.put("wZone", t.wZone)
        o.put("wPickup", t.wPickup)
        o.put("bonusPriority", t.bonusPriority)
        o.put("bonusBigTicket", t.bonusBigTicket)
        // Tap delay.
        o.put("tapDelayMinMs", t.tapDelayMinMs)
        o.put("tapDelayMaxMs", t.tapDelayMaxMs)
        // Dormancy and auto-wake.
        o.put("dormancyEnabled", t.dormancyEnabled)
        o.put("dormantAfterMin", t.dormantAfterMin)
        o.put("autoWakeEnabled", t.autoWakeEnabled)
        // Traffic-aware navigation.
        o.put("trafficEnabled", t.trafficEnabled)
        // Speeding warnings.
        o.put("speedWarnings", t.speedWarnings)
        o.put("speedMarginKmh", t.speedMarginKmh)
        o.put("speedCityKmh", t.speedCityKmh)
        o.put("speedHighwayKmh", t.speedHighwayKmh)
        // These five keys, with actionObserveOnly and geminiApiKey, make up SECTION_KEYS.
        o.put("backupEndpoint", t.backupEndpoint)
        o.put("backupAutoUpload", t.backupAutoUpload)
        o.put("crashReportsEnabled", t.crashReportsEnabled)
        o.put("featureDiagnosticsEnabled", t.featureDiagnosticsEnabled)
        o.put("apiBaseUrl", t.apiBaseUrl)
        // Auto-tune.
        o.put("autoTuneEnabled", t.autoTuneEnabled)
        o.put("autoTuneIntervalDays", t.autoTuneIntervalDays)
        // Learned zone overrides, kept as a JSON string.
        o.put("zoneOverridesJson", t.zoneOverridesJson)
        // Never export the API key in plaintext.
        o.put("geminiApiKey", REDACTED)
        // Rider greeting and warm-the-car. The Tesla session token and VIN are not exported.
        o.put("riderGreetingEnabled", t.riderGreetingEnabled)
        o.put("riderGreetingText", t.riderGreetingText)
        o.put("riderGreetingTrigger", t.riderGreetingTrigger.name)
        o.put("warmCarEnabled", t.warmCarEnabled)
        o.put("warmCarGapHours", t.warmCarGapHours)
        o.put("warmCarHeatAtOrBelowC", t.warmCarHeatAtOrBelowC)
        o.put("warmCarDefogAtOrBelowC", t.warmCarDefogAtOrBelowC)
        o.put("warmCarAlwaysDefog", t.warmCarAlwaysDefog)
        o.put("warmCarStopAfterMin", t.warmCarStopAfterMin)
        o.put("warmCarCoolEnabled", t.warmCarCoolEnabled)
        o.put("warmCarCoolAtOrAboveC", t.warmCarCoolAtOrAboveC)
        o.put("warmCarSeatHeat", t.warmCarSeatHeat)
        o.put("warmCarSeatLevel", t.warmCarSeatLevel)
        o.put("warmCarWheelHeat", t.warmCarWheelHeat)
        o.put("warmCarSchedulesOn", t.warmCarSchedulesOn)
        // Written as the stored string; applySettings reads it back with str without checking its
        // content.
        o.put("warmCarSchedules", t.warmCarSchedules)
        return o
    }

    /**
     * Returns a copy of current with each key that is present in o and not in skip replaced by its
     * parsed value. A partial or older backup therefore leaves all other fields untouched. The
     * copy passes through applyMarketOverrides before the optional floor clamp, so the imported
     * marketId decides both the market defaults and the fare range.
     */
    fun applySettings(
        o: JsonObject,
        current: Thresholds,
        skip: Set<String>,
    ): Thresholds {
        // optBoolean accepts JSON booleans and the strings "true" or "false" in any case; any
        // other value yields the fallback.
        fun b(k: String, fallback: Boolean): Boolean =
            if (k in skip || !o.has(k)) fallback else o.optBoolean(k, fallback)

        // A non-finite result such as NaN or infinity is replaced by the fallback, so score
        // weights and limits never become NaN through an import.
        fun d(k: String, fallback: Double): Double {
            if (k in skip || !o.has(k)) return fallback
            val v = o.optDouble(k, fallback)
            return if (v.isFinite()) v else fallback
        }

        // Unknown enum names fall back to the current value.
        fun <T : Enum<T>> e(k: String, fallback: T, values: Array<T>): T =
            if (k in skip || !o.has(k)) fallback
            else values.find { it.name == o.optString(k, "") } ?: fallback

        // optInt truncates a fractional number, e.g. 21.7 → 21, and gives the fallback for text
        // that is not a number.
        fun i(k: String, fallback: Int): Int =
            if (k in skip || !o.has(k)) fallback else o.optInt(k, fallback)

        // An explicit JSON null also keeps the fallback, so a null field cannot overwrite a stored
        // string; other non-string values are taken in their text form.
        fun str(k: String, fallback: String): String =
            if (k in skip || !o.has(k) || o.isNull(k)) fallback else o.optString(k, fallback)

        // The whole copy is built first and then passed to applyMarketOverrides, so the market
        // defaults are applied after every imported field is in place.
        val merged = applyMarketOverrides(current.copy(
            enabled = b("enabled", current.enabled),
            dryRun = b("dryRun", current.dryRun),
            // Restore the market; the merged result goes through applyMarketOverrides.
            marketId = str("marketId", current.marketId),
            manualTapAction = e("manualTapAction", current.manualTapAction, ManualTapAction.values()),
            themeMode = e("themeMode", current.themeMode, ThemeMode.values()),
            captureMode = e("captureMode", current.captureMode, CaptureMode.values()),
            assistMode = e("assistMode", current.assistMode, AssistMode.values()),
            minFare = d("minFare", current.minFare),
            minPerHour = d("minPerHour", current.minPerHour),
            minPerKm = d("minPerKm", current.minPerKm),
            maxPickupKm = d("maxPickupKm", current.maxPickupKm),
            maxPickupKmMatch = d("maxPickupKmMatch", current.maxPickupKmMatch),
            minRiderRating = d("minRiderRating", current.minRiderRating),
            useRatingGate = b("useRatingGate", current.useRatingGate),
            allowExtraDestination = b("allowExtraDestination", current.allowExtraDestination),
            autoRejectBelowFare = b("autoRejectBelowFare", current.autoRejectBelowFare),
            autoRejectFloorCents = if ("autoRejectFloorCents" in skip || !o.has("autoRejectFloorCents")) {
                // Cents key absent or skipped: use the dollar key instead. If that key is also
                // absent or skipped, or its value is not a finite number, the current floor is
                // kept.
                if ("autoRejectFare" in skip || !o.has("autoRejectFare")) current.autoRejectFloorCents
                else {
                    // The NaN fallback marks a missing or non-numeric value so that the finite
                    // check on the next line turns it into null and keeps the current floor.
                    val v = o.optDouble("autoRejectFare", Double.NaN)
                    val raw = if (v.isFinite()) v else null
                    if (raw == null) current.autoRejectFloorCents
                    else if (!raw.isFinite()) 800 // non-finite → 800¢ default
                    else {
                        // Dollars → cents, clamped, then rounded to the nearest 50¢ step.
                        val cents = Math.round(raw.coerceIn(0.0, 500.0) * 100.0).toInt().coerceIn(0, 50000)
                        // Worked example: 8.37 dollars → 837 cents, rest 37, down 800; 37 × 2 = 74
                        // > 50, so the result is 850. A rest of exactly 25 rounds down, e.g. 825 →
                        // 800. 600 dollars clamps to 500, giving 50000.
                        val rest = cents % 50
                        val down = cents - rest
                        if (rest * 2 > 50) down + 50 else down
                    }
                }
            } else {
                // Prefer cents over the dollar value. Clamp to 0..50000¢, then
                // round to the nearest 50¢ step.
                val raw = o.optInt("autoRejectFloorCents", Int.MIN_VALUE)
                    .let { if (it == Int.MIN_VALUE) null else it }
                // optInt returns Int.MIN_VALUE when the value cannot be read as an int; that case
                // keeps the current floor.
                if (raw == null) current.autoRejectFloorCents
                else {
                    // Same half-step rounding as the dollar path: 1237 → rest 37 → 1250; -5 clamps
                    // to 0; 60000 clamps to 50000.
                    val cents = raw.coerceIn(0, 50000)
                    val rest = cents % 50
                    val down = cents - rest
                    if (rest * 2 > 50) down + 50 else down
                }
            },
            strictReject = b("strictReject", current.strictReject),
            actionObserveOnly = b("actionObserveOnly", current.actionObserveOnly),
            popupAlerts = b("popupAlerts", current.popupAlerts),
            notifDesign = e("notifDesign", current.notifDesign, NotifDesign.values()),
            // Parsed and normalized by DisplayFields.
            notifFields = if ("notifFields" in skip || !o.has("notifFields")) current.notifFields
            else DisplayFields.normalize(DisplayFields.parse(o.optString("notifFields", ""))),
            // Granular card sections. Backups missing these keys keep the current
            // values.
            bigBanner = b("bigBanner", current.bigBanner),
            lockedFullScreen = b("lockedFullScreen", current.lockedFullScreen),
            shiftPip = b("shiftPip", current.shiftPip),
            shiftMiniWindow = e("shiftMiniWindow", current.shiftMiniWindow, MiniWindowMode.values()),
            // Verdict render style. An unknown or absent name keeps the current value.
            verdictDesign = e("verdictDesign", current.verdictDesign, VerdictDesign.values()),
            // Stranding gate. Backups predating the key keep the current value.
            useStranding = b("useStranding", current.useStranding),
            strandingWeightMins = d("strandingWeightMins", current.strandingWeightMins),
            // Night mode; same skip + lenient-parse pattern.
            useNightMode = b("useNightMode", current.useNightMode),
            nightStartHour = i("nightStartHour", current.nightStartHour),
            nightBarMultiplier = d("nightBarMultiplier", current.nightBarMultiplier),
            nightStrandingThreshold = d("nightStrandingThreshold", current.nightStrandingThreshold),
            // Score weights and bonuses; absent keys keep the current value.
            acceptScoreCutoff = d("acceptScoreCutoff", current.acceptScoreCutoff),
            wPerHour = d("wPerHour", current.wPerHour),
            wPerKm = d("wPerKm", current.wPerKm),
            wZone = d("wZone", current.wZone),
            wPickup = d("wPickup", current.wPickup),
            bonusPriority = d("bonusPriority", current.bonusPriority),
            bonusBigTicket = d("bonusBigTicket", current.bonusBigTicket),
            // Tap delay; skip + lenient parse.
            tapDelayMinMs = if ("tapDelayMinMs" in skip || !o.has("tapDelayMinMs")) current.tapDelayMinMs
            else o.optLong("tapDelayMinMs", current.tapDelayMinMs),
            tapDelayMaxMs = if ("tapDelayMaxMs" in skip || !o.has("tapDelayMaxMs")) current.tapDelayMaxMs
            else o.optLong("tapDelayMaxMs", current.tapDelayMaxMs),
            // Dormancy and auto-wake; absent keys keep the current value.
            dormancyEnabled = b("dormancyEnabled", current.dormancyEnabled),
            dormantAfterMin = i("dormantAfterMin", current.dormantAfterMin),
            autoWakeEnabled = b("autoWakeEnabled", current.autoWakeEnabled),
            // Traffic-aware navigation.
            trafficEnabled = b("trafficEnabled", current.trafficEnabled),
            // Speeding warnings; absent keys keep the current value.
            speedWarnings = b("speedWarnings", current.speedWarnings),
            speedMarginKmh = i("speedMarginKmh", current.speedMarginKmh),
            speedCityKmh = i("speedCityKmh", current.speedCityKmh),
            speedHighwayKmh = i("speedHighwayKmh", current.speedHighwayKmh),
            backupEndpoint = str("backupEndpoint", current.backupEndpoint),
            backupAutoUpload = b("backupAutoUpload", current.backupAutoUpload),
            crashReportsEnabled = b("crashReportsEnabled", current.crashReportsEnabled),
            featureDiagnosticsEnabled = b("featureDiagnosticsEnabled", current.featureDiagnosticsEnabled),
            apiBaseUrl = str("apiBaseUrl", current.apiBaseUrl),
            // Auto-tune mode and interval; absent keys keep the current value.
            autoTuneEnabled = b("autoTuneEnabled", current.autoTuneEnabled),
            autoTuneIntervalDays = i("autoTuneIntervalDays", current.autoTuneIntervalDays),
            // Learned zone overrides, kept as a JSON string.
            zoneOverridesJson = str("zoneOverridesJson", current.zoneOverridesJson),
            aiUseOwnKey = if ("aiUseOwnKey" in skip || !o.has("aiUseOwnKey")) current.aiUseOwnKey
            else o.optBoolean("aiUseOwnKey", current.aiUseOwnKey),
            trustAgreementTarget = d("trustAgreementTarget", current.trustAgreementTarget),
            // Exports redact the API key (see `toJsonObject`). An absent or redacted
            // value keeps the current key.
            geminiApiKey = str("geminiApiKey", current.geminiApiKey)
                .let { if (it == REDACTED) current.geminiApiKey else it },
            // Rider greeting and warm-the-car; absent keys keep the current values.
            riderGreetingEnabled = b("riderGreetingEnabled", current.riderGreetingEnabled),
            riderGreetingText = str("riderGreetingText", current.riderGreetingText),
            riderGreetingTrigger = e("riderGreetingTrigger", current.riderGreetingTrigger, RiderGreetingTrigger.values()),
            warmCarEnabled = b("warmCarEnabled", current.warmCarEnabled),
            warmCarGapHours = i("warmCarGapHours", current.warmCarGapHours),
            warmCarHeatAtOrBelowC = d("warmCarHeatAtOrBelowC", current.warmCarHeatAtOrBelowC),
            warmCarDefogAtOrBelowC = d("warmCarDefogAtOrBelowC", current.warmCarDefogAtOrBelowC),
            warmCarAlwaysDefog = b("warmCarAlwaysDefog", current.warmCarAlwaysDefog),
            warmCarStopAfterMin = i("warmCarStopAfterMin", current.warmCarStopAfterMin),
            warmCarCoolEnabled = b("warmCarCoolEnabled", current.warmCarCoolEnabled),
            warmCarCoolAtOrAboveC = d("warmCarCoolAtOrAboveC", current.warmCarCoolAtOrAboveC),
            warmCarSeatHeat = b("warmCarSeatHeat", current.warmCarSeatHeat),
            warmCarSeatLevel = i("warmCarSeatLevel", current.warmCarSeatLevel),
            warmCarWheelHeat = b("warmCarWheelHeat", current.warmCarWheelHeat),
            warmCarSchedulesOn = b("warmCarSchedulesOn", current.warmCarSchedulesOn),
            warmCarSchedules = str("warmCarSchedules", current.warmCarSchedules),
        ))
        // Clamp an imported auto-reject floor to the market's fare range.
        return if (o.has("autoRejectFloorCents") || o.has("autoRejectFare")) {
            // The fare range comes from the merged settings' region, so an imported marketId is
            // already in effect. The presence test looks only at o, not at skip, so a skipped
            // floor key still clamps the current floor to the range.
            val fareRange = SettingsStore.computeFareRange(merged.region())
            merged.copy(autoRejectFloorCents = merged.autoRejectFloorCents.coerceIn(fareRange.first, fareRange.last))
        } else merged
    }

    /**
     * Replaces the vehicle state as a whole from o's nested "state" object. When that object is
     * missing, current is returned unchanged; otherwise current is not consulted at all, and
     * absent or null numeric fields become null. A non-finite number or an out-of-range timestamp
     * throws IllegalArgumentException, and a non-numeric value throws from getDouble. An unknown
     * source name becomes DataSource.NONE. The built value is passed through clamped().
     */
    fun applyVehicleState(o: JsonObject, current: VehicleState, nowMs: Long): VehicleState {
        val state = o.optJSONObject("state") ?: return current
        return VehicleState(
            batteryPercent = optFiniteDouble(state, "batteryPercent"),
            rangeKm = optFiniteDouble(state, "rangeKm"),
            odometerKm = optFiniteDouble(state, "odometerKm"),
            source = state.optString("source", "").let { raw ->
                DataSource.values().find { it.name == raw } ?: DataSource.NONE
            },
            // 0 means unset; otherwise the time must lie between 2009-01-01 and one day ahead.
            updatedAtMs = state.optLong("updatedAtMs", 0L)
                .takeIf { it == 0L || it in 1_230_768_000_000L..(nowMs + 86_400_000L) } ?: throw IllegalArgumentException("date"),
        ).clamped()
    }

    /** The imported market's speed profile, applied the way a stored read applies it. */
    private fun applyMarketOverrides(t: Thresholds): Thresholds = t.applyMarketDefaults(t.region())

    // Lenient and strict field readers.

    fun readBoolean(o: JsonObject, k: String, fallback: Boolean): Boolean =
        if (!o.has(k)) fallback else o.optBoolean(k, fallback)

    /**
     * Same rule as applySettings' d, without a skip set: an absent key or a non-finite value gives
     * fallback.
     */
    fun readDouble(o: JsonObject, k: String, fallback: Double): Double {
        if (o.has(k)) {
            val v = o.optDouble(k, fallback)
            if (v.isFinite()) return v
        }
        return fallback
    }

    /**
     * Parses text as a top-level JSON array and maps each element with row, in order. Malformed
     * text, or any element that is not an object, throws JSONException, so one bad element fails
     * the whole list rather than being dropped.
     */
    fun <T> parseRows(text: String, row: (JsonObject) -> T): List<T> {
        val arr = JsonArray(text)
        return (0 until arr.length()).map { row(arr.getJSONObject(it)) }
    }

    /**
     * Inverse of parseRows: each row's value is put into a JSON array in list order and
     * serialized; an empty list gives "[]".
     */
    fun <T> writeRows(rows: List<T>, row: (T) -> Any?): String {
        val arr = JsonArray()
        for (r in rows) arr.put(row(r))
        return arr.toString()
    }

    // Cut to 500 chars without splitting a surrogate pair.
    fun readTruncated(o: JsonObject, k: String): String {
        // getString throws JSONException when the key is missing, so this reader is strict about
        // presence and lenient only about length.
        val s = o.getString(k)
        if (s.length <= 500) return s
        // If index 499 holds a high surrogate, its pair would straddle the cut, so the pair is
        // dropped whole. E.g. a 600-char string with a high surrogate at 499 gives 499 chars;
        // otherwise it gives exactly 500.
        return s.substring(0, if (Character.isHighSurrogate(s[499])) 499 else 500)
    }

    /**
     * Strict counterpart of readDouble: getDouble throws on a missing or non-numeric value, and
     * NaN or infinity is rejected as well, so callers get either a finite number or an exception.
     */
    fun requireFiniteDouble(o: JsonObject, k: String): Double {
        val v = o.getDouble(k)
        if (!v.isFinite()) throw IllegalArgumentException("not finite")
        return v
    }

    /**
     * Absent and explicit null both give null. A present value must pass requireFiniteDouble, so a
     * non-numeric or non-finite value throws instead of becoming null.
     */
    fun optFiniteDouble(o: JsonObject, k: String): Double? =
        if (o.has(k) && !o.isNull(k)) requireFiniteDouble(o, k) else null

    /**
     * Null for an absent key or JSON null; getInt throws on text that is not a number and
     * truncates fractional numbers.
     */
    fun optInt(o: JsonObject, k: String): Int? =
        if (o.has(k) && !o.isNull(k)) o.getInt(k) else null

    /**
     * Same contract as optInt, read at Long width.
     */
    fun optLong(o: JsonObject, k: String): Long? =
        if (o.has(k) && !o.isNull(k)) o.getLong(k) else null

    /**
     * Accepts up to 2000 UTF-16 chars. At 2001 or more it throws IllegalArgumentException rather
     * than truncating as readTruncated does, and a missing key throws from getString.
     */
    fun requireBoundedString(o: JsonObject, k: String): String {
        val s = o.getString(k)
        if (s.length > 2000) throw IllegalArgumentException("too long")
        return s
    }

    /**
     * Null for an absent key or JSON null; a present value must pass requireBoundedString and
     * throws if too long.
     */
    fun optBoundedString(o: JsonObject, k: String): String? =
        if (o.has(k) && !o.isNull(k)) requireBoundedString(o, k) else null

    // The time must lie between 2009-01-01 and `nowMs + slackMs`.
    fun requireDate(o: JsonObject, k: String, nowMs: Long, slackMs: Long): Long {
        // Both bounds are inclusive. With slackMs 86_400_000, the slack applyVehicleState uses, a
        // value one day past nowMs passes and one millisecond more throws. Unlike
        // applyVehicleState, 0 is not accepted here.
        val v = o.getLong(k)
        if (v < 1_230_768_000_000L || v > nowMs + slackMs) throw IllegalArgumentException("date")
        return v
    }
}
