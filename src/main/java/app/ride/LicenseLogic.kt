package app.ride

import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

object LicenseLogic {
    /**
     * Key alphabet is digits plus letters without I, L, O and U, in four groups of four after
     * "RS-".
     */
    val LICENSE_KEY_PATTERN =
        Regex("^RS-[0-9A-HJKMNP-TV-Z]{4}-[0-9A-HJKMNP-TV-Z]{4}-[0-9A-HJKMNP-TV-Z]{4}-[0-9A-HJKMNP-TV-Z]{4}$")
    val REFERRAL_CODE_PATTERN = Regex("^[0-9A-HJKMNP-TV-Z]{6}$")

    /**
     * Needs both a paid plan and aiAccess, and features() already rules out trials.
     */
    fun hasAiSubscription(s: LicenseState, clock: LicenseClock): Boolean =
        (s.plan == "monthly" || s.plan == "yearly") &&
            features(s, clock).aiAccess

    fun advisorMode(
        s: LicenseState,
        hostedBlocked: Boolean,
        hasOwnKey: Boolean,
        clock: LicenseClock
    ): AdvisorMode = when {
        !hasFeature(Feature.AI_ADVISOR, s, clock) -> AdvisorMode.LOCKED
        // The hosted mode needs a subscription that isn't blocked; otherwise a user's own key is
        // used, even alongside a subscription.
        hasAiSubscription(s, clock) && !hostedBlocked -> AdvisorMode.HOSTED
        hasOwnKey -> AdvisorMode.OWN_KEY
        else -> AdvisorMode.NEEDS_KEY
    }

    fun hasFeature(f: Feature, s: LicenseState, clock: LicenseClock): Boolean {
        if (!isEntitled(s, clock)) return false
        // Two features stay off on a trial plan; the one at position 7 also needs the Tesla grant
        return when (f.ordinal) {
            7 -> s.features.teslaEnabled && !isTrialPlan(s.plan)
            8 -> !isTrialPlan(s.plan)
            else -> true
        }
    }

    /** The licence check behind [FeatureAccess.isFeatureEnabled]; the same as [hasFeature]. */
    fun isFeatureEnabled(f: Feature, s: LicenseState, clock: LicenseClock): Boolean = hasFeature(f, s, clock)

    fun hasLiveTraffic(s: LicenseState, clock: LicenseClock = LicenseClock.provider()): Boolean =
        hasFeature(Feature.LIVE_TRAFFIC, s, clock)

    fun features(s: LicenseState, clock: LicenseClock): AccessFlags {
        // Trial plans never get the ai or tesla flags, whatever the server granted.
        val active = isEntitled(s, clock) && !isTrialPlan(s.plan)
        return AccessFlags(
            active && s.features.aiEnabled,
            active && s.features.teslaEnabled
        )
    }

    fun isTrialPlan(plan: String): Boolean = plan == "trial"

    /** Reason to skip the trial claim, or null when this install holds no license at all */
    fun blockReason(s: LicenseState, trialUsed: Boolean): String? {
        if (trialUsed || isTrialPlan(s.plan)) return "trial_used"
        // An unreadable key counts as a stored license even when every field is empty.
        if (!s.keyUnreadable && s.key.isBlank() && s.plan.isBlank() && s.status.isBlank()) {
            return null
        }
        return "licence_stored"
    }

    fun licenseKind(s: LicenseState): LicenseKind = when {
        s.status == "invalid" -> LicenseKind.INVALID
        !s.isActive() -> LicenseKind.NOT_ACTIVATED
        isTrialPlan(s.plan) -> LicenseKind.TRIAL
        // Any other non-trial plan, including an unknown one, counts as lifetime.
        s.plan == "monthly" || s.plan == "yearly" -> LicenseKind.SUBSCRIPTION
        else -> LicenseKind.LIFETIME
    }

    /** True when the wall clock can't be trusted for a license check: it runs more than a day
     * behind the clock estimate, or more than five minutes behind the last verification stamp. */
    fun needsRevalidation(s: LicenseState, clock: LicenseClock): Boolean {
        val estimate = clock.estimateNowMs()
        val wall = clock.wallMs
        if (estimate > 0L && wall < estimate - 86_400_000L) return true
        // The server stamp wins over the local one; zero means unknown.
        val stamp = s.verifiedAtServerMs.takeIf { it > 0L } ?: s.verifiedAtMs
        return stamp > 0L && wall < stamp - 5 * 60_000L
    }

    /** Moves the trusted-time anchor to this clock reading. A new server stamp restarts the anchor.
     * The wall time never falls below the anchor plus the elapsed time since it; when the boot
     * changed or the elapsed time went back, the floor is the anchor plus the current elapsed
     * time plus one minute. */
    fun advanceAnchor(anchor: HighWater, clock: LicenseClock, s: LicenseState): HighWater {
        val serverStamp = s.verifiedAtServerMs
        // Reusing the anchor's own stamp keeps the anchor; only a different positive stamp
        // restarts it.
        val base = if (serverStamp > 0L && serverStamp != anchor.anchor) {
            HighWater(serverStamp, s.verifiedElapsedMs, s.verifiedBootCount, serverStamp)
        } else {
            anchor
        }
        var floor = 0L
        if (base.ms > 0L) {
            val sameBoot = base.elapsedMs >= 0L && clock.elapsedMs >= base.elapsedMs &&
                !(clock.bootCount >= 0 && base.bootCount >= 0 && clock.bootCount != base.bootCount)
            floor = if (sameBoot) {
                // Example: anchor wall 1_000_000 at elapsed 5_000, now elapsed 65_000, floor
                // 1_060_000.
                clock.elapsedMs - base.elapsedMs + base.ms
            } else {
                (if (clock.elapsedMs >= 0L) base.ms + clock.elapsedMs else base.ms) + 60_000L
            }
        }
        // Records the current boot and elapsed so the next call measures from this reading.
        return HighWater(maxOf(clock.wallMs, floor), clock.elapsedMs, clock.bootCount, base.anchor)
    }

    /** Builds the stored license from a server response for an already normalized key */
    fun parseLicense(key: String, json: JSONObject, verifiedAtMs: Long): LicenseState {
        val reason = json.optString("reason", "").takeUnless { it.isBlank() }
        val rawPlan = json.optString("plan", "")
        // A literal "null" string is treated as no plan.
        var plan = if (rawPlan.isBlank() || rawPlan == "null") "" else rawPlan
        val featureJson = json.optJSONObject("features")
        var features = if (featureJson != null) {
            LicenseFeatures(featureJson.optBoolean("ai", false), featureJson.optBoolean("tesla", false))
        } else {
            LicenseFeatures(false, false)
        }
        val rawStatus = json.optString("status", "").takeUnless { it.isBlank() || it == "null" }
        val revokedReason = json.optString("revokedReason", "")
            .takeIf { it == "refunded" || it == "disputed" }
        // Unknown licenses, or responses with neither plan nor valid flag, become "invalid".
        val status = if (reason != "unknown_license" && (plan.isNotBlank() || json.optBoolean("valid", false))) {
            when {
                reason == "install_limit" -> "install_limit"
                // A cancellation caused by a refund or dispute keeps that reason as its status.
                rawStatus == "canceled" && revokedReason != null -> revokedReason
                rawStatus == null -> if (json.optBoolean("valid", false)) "active" else "canceled"
                else -> rawStatus
            }
        } else {
            "invalid"
        }
        // An invalid status clears plan and features, so nothing in the response grants access.
        if (status == "invalid") {
            plan = ""
            features = LicenseFeatures(false, false)
        }
        val referralCode = json.optString("referralCode", "")
            .takeIf { REFERRAL_CODE_PATTERN.matches(it) } ?: ""
        return LicenseState(
            key, plan, status, features, verifiedAtMs, null, referralCode,
            json.optInt("referralCount", 0).coerceAtLeast(0),
            json.optLong("expiresAt", 0L).coerceAtLeast(0L),
            json.optLong("periodEnd", 0L).coerceAtLeast(0L),
            json.optLong("serverTime", 0L).coerceAtLeast(0L),
            paidThroughMs = json.optLong("paidThrough", 0L).coerceAtLeast(0L)
        )
    }

    fun activationResult(httpCode: Int, json: JSONObject?, verifiedAtMs: Long): RideSink {
        val error = json?.optString("error", "")?.takeUnless { it.isBlank() }
        if (httpCode in 200..299 && json != null) {
            val key = normalizeKey(json.optString("licenseKey", ""))
                ?: return FailedState("HTTP $httpCode")
            return StartedState(parseLicense(key, json, verifiedAtMs))
        }
        if (httpCode == 409 && error == "trial_used") return TrialUsedResult
        // The server's error text wins over the bare HTTP code.
        return FailedState(error ?: "HTTP $httpCode")
    }

    /** Canonical "RS-XXXX-XXXX-XXXX-XXXX" form of a typed key, or null when it can't be one */
    fun normalizeKey(input: String): String? {
        val upper = input.uppercase(Locale.ROOT)
        // Whitespace and underscores are dropped.
        val compact = Pattern.compile("[\\s_]").matcher(upper).replaceAll("")
        // Letters easily mistyped for digits are read as those digits
        val body = compact.removePrefix("RS-").removePrefix("RS").replace("-", "", false)
            .replace('O', '0').replace('I', '1').replace('L', '1')
        // The length check keeps the substrings in range.
        if (body.length == 16) {
            val candidate = "RS-" + body.substring(0, 4) + "-" + body.substring(4, 8) + "-" +
                body.substring(8, 12) + "-" + body.substring(12, 16)
            // A U is not remapped and still fails here.
            if (LICENSE_KEY_PATTERN.matches(candidate)) return candidate
        }
        return null
    }

    /** Whether the license currently grants its features: active or past due, verified within
     * the last week, not past its expiry and, when past due, still before [paidUntilMillis]. */
    fun isEntitled(s: LicenseState, clock: LicenseClock): Boolean {
        val status = statusOf(s)
        if (status != LicenseStatus.ACTIVE && status != LicenseStatus.PAST_DUE) return false
        val expiresAt = s.expiresAtMs
        // A trial without an expiry is never entitled.
        if (isTrialPlan(s.plan) && expiresAt <= 0L) return false
        val age = timeLeftMillis(s, clock)
        // Null means never verified; 604_800_000 ms is seven days since verification.
        if (age == null || age >= 604_800_000L) return false
        val now = clock.trustedNowMs()
        if (expiresAt > 0L && now >= expiresAt) return false
        if (status == LicenseStatus.PAST_DUE) {
            val paidUntil = paidUntilMillis(s)
            if (paidUntil != null && now >= paidUntil) return false
        }
        return true
    }

    /** Whether a stored, readable license is no longer entitled and its status shows it lapsed */
    fun isLapsed(s: LicenseState, clock: LicenseClock): Boolean {
        if (s.keyUnreadable || s.key.isBlank() || isEntitled(s, clock)) return false
        // Matches on LicenseStatus ordinals, so that enum's order must not change.
        return when (statusOf(s).ordinal) {
            1 -> s.expiresAtMs > 0L && clock.trustedNowMs() >= s.expiresAtMs
            4, 8 -> true
            else -> false
        }
    }

    /** End of the paid period plus one week, or null when no period end is known */
    fun paidUntilMillis(s: LicenseState): Long? {
        // paidThrough is preferred over periodEnd. Example: end 1_000_000_000 gives 1_604_800_000.
        val end = s.paidThroughMs.takeIf { it > 0L } ?: s.periodEndMs
        return if (end > 0L) end + 604_800_000L else null
    }

    /** Delay until the next point worth checking again: the end of the one-week verification
     * window, the expiry, or while past due the end of [paidUntilMillis]. Null when not entitled. */
    fun reminderDelayMillis(s: LicenseState, clock: LicenseClock): Long? {
        if (!isEntitled(s, clock)) return null
        val age = timeLeftMillis(s, clock) ?: return null
        val now = clock.trustedNowMs()
        // A negative age is clamped so the recheck is never more than a week away.
        val untilRecheck = 604_800_000L - age.coerceAtLeast(0L)
        val untilExpiry = s.expiresAtMs.takeIf { it > 0L }?.let { it - now }
        val untilPaidEnd = paidUntilMillis(s)
            ?.takeIf { statusOf(s) == LicenseStatus.PAST_DUE }
            ?.let { it - now }
        // Points already passed are dropped; null when none is left.
        return listOfNotNull(untilRecheck, untilExpiry, untilPaidEnd).filter { it > 0L }.minOrNull()
    }

    /**
     * The smaller elapsed time since verification or migration grace; null when neither start is
     * known.
     */
    fun timeLeftMillis(s: LicenseState, clock: LicenseClock): Long? =
        listOfNotNull(expiryRemainingMillis(s, clock), migrationGraceRemainingMillis(s, clock)).minOrNull()

    fun expiryRemainingMillis(s: LicenseState, clock: LicenseClock): Long? {
        val refreshedAt = s.verifiedAtServerMs.takeIf { it > 0L } ?: s.verifiedAtMs
        if (refreshedAt <= 0L) return null
        return remainingMillis(refreshedAt, s.verifiedElapsedMs, s.verifiedBootCount, clock)
    }

    internal fun migrationGraceRemainingMillis(
        s: LicenseState,
        clock: LicenseClock
    ): Long? = s.migrationGraceAtMs.takeIf { it > 0L }?.let {
        remainingMillis(it, s.migrationElapsedMs, s.migrationBootCount, clock)
    }

    // Within the same boot the elapsed clock is used; otherwise the trusted wall time
    fun remainingMillis(
        wallStartedMs: Long, elapsedStartedMs: Long, bootStarted: Int, clock: LicenseClock
    ): Long =
        if (clock.bootCount >= 0 && bootStarted == clock.bootCount &&
            elapsedStartedMs >= 0L && clock.elapsedMs >= elapsedStartedMs
        ) clock.elapsedMs - elapsedStartedMs
        else clock.trustedNowMs() - wallStartedMs

    /** Whether a stored trial is marked expired or has passed its expiry */
    fun trialExpired(s: LicenseState, clock: LicenseClock): Boolean {
        if (!isTrialPlan(s.plan) || !s.isActive()) return false
        if (statusOf(s) == LicenseStatus.EXPIRED) return true
        val expiresAt = s.expiresAtMs
        return expiresAt > 0L && clock.trustedNowMs() >= expiresAt
    }

    /**
     * The trial countdown in days, computed from [LicenseState.expiresAtMs]. Null unless an
     * entitled trial with a known expiry; never less than 1.
     */
    fun trialDaysLeft(s: LicenseState, clock: LicenseClock): Int? {
        if (!isTrialPlan(s.plan) || s.expiresAtMs <= 0L || !isEntitled(s, clock)) return null
        // A partial day counts as a whole one once more than an hour of it is left
        val days = ((s.expiresAtMs - clock.trustedNowMs() + 82_799_999L) / 86_400_000L).toInt()
        return days.coerceAtLeast(1)
    }

    /**
     * invalid and install_limit are checked before isActive, so they show even when inactive;
     * unknown strings become CANCELED.
     */
    fun statusOf(s: LicenseState): LicenseStatus = when {
        s.status == "invalid" -> LicenseStatus.INVALID
        s.status == "install_limit" -> LicenseStatus.INSTALL_LIMIT
        !s.isActive() -> LicenseStatus.NONE
        s.status == "active" -> LicenseStatus.ACTIVE
        s.status == "past_due" -> LicenseStatus.PAST_DUE
        s.status == "suspended" -> LicenseStatus.SUSPENDED
        s.status == "expired" -> LicenseStatus.EXPIRED
        s.status == "refunded" -> LicenseStatus.REFUNDED
        s.status == "disputed" -> LicenseStatus.DISPUTED
        else -> LicenseStatus.CANCELED
    }

    /**
     * The AI card's route: the hosted AI for a signed-in account with an AI subscription, the
     * trial's hosted AI for a signed-in account on an entitled trial, else the driver's own key
     * when one is stored, else none.
     */
    fun decide(s: LicenseState, ownKey: String, hasAccount: Boolean, clock: LicenseClock): AiRouteStatus = when {
        hasAccount && hasAiSubscription(s, clock) -> AiRouteStatus.HOSTED
        hasAccount && isTrialPlan(s.plan) && isEntitled(s, clock) -> AiRouteStatus.TRIAL
        !ownKey.isBlank() -> AiRouteStatus.OWN_KEY
        else -> AiRouteStatus.NONE
    }
}
