package app.offer

import app.decline.BadgeColor
import app.decline.DealDecision
import app.telemetry.DiagnosticsConsent
import app.telemetry.FailsafeReporter
import app.telemetry.Pending

/** Filters and scrubs the in-memory debug log for the diagnostic export. */
object DiagnosticLog {
    /** Only ring-buffer lines newer than this make it into the export. */
    @Volatile
    var sinceMillis = 0L

    /** Rider name of the offer currently on screen; masked along with the recent ones. */
    @Volatile
    var activeRider = ""

    /**
     * Guards recentOffers and recentDeclines; LinkedHashSet is not thread-safe on its own.
     */
    val lock = Any()
    val recentOffers = LinkedHashSet<String>()  // insertion-ordered, deduped
    val recentDeclines = LinkedHashSet<String>()

    /** Line prefixes kept by the diagnostic export. */
    val diagnosticPrefixes = listOf(
        "reject blocked",
        "reject cancelled",
        "reject gesture",
        "accept blocked",
        "accept cancelled",
        "accept: ",
        "pixel accept gesture",
        "pixel verification",
        "pixel tap at ",
        "tap rejected",
        "tap not dispatched",
        "gesture cancelled",
        "action circuit open",
        "ACTION CIRCUIT OPEN",
        "no prior pixel coordinate",
        "tree offer verified",
        "decline skipped: ",
        "pixel accept would tap",
        "pixel reject would tap",
        "reject target: ",
        "accept target: ",
        "window eventPkg=",
        "candidate window ",
        "windows open=",
        "tree walk",
        "root read empty",
        "root + event.source",
        "no offer content",
        "parse returned null",
        "offer-shaped text",
        "offer captured",
        "duplicate offer",
        "pixel OCR requested",
        "pixel OCR found ",
        "pixel OCR screenshot",
        "OCR display resized",
        "pixel OCR skipped: no card panel",
        "pixel OCR look switched off",
        "pixel OCR look: ",
        "pixel OCR band: ",
        "pixel latency:",
        "pixel OCR preprocess",
        "pixel OCR input",
        "pixel OCR process",
        "pixel OCR recognition",
        "pixel OCR handling",
        "OCR projection stopped",
        "OCR start rejected",
        "MANUAL CAPTURE:",
        "dormant: ",
        "woke after ",
        "Uber notification listener connected",
        "outcome",
        "reconcile skipped",
        "self-test: ",
        "features: ",
        "feature ",
        "greeting ",
        "greeting:",
        "license verify failed",
        "config check failed",
        "ride: cancel cue ",
        "map report ",
        "DRIVER REPORT: reader missed",
        "explore upload: ",
        "speed warning: ",
        "speed tiles: fetch ",
        "noise: ",
        "failsafe: ",
        "perf: ",
        "gesture: tap at ",
        "warm: ",
        "car data pull: ",
        "range warning: ",
        "reject chip miss: ",
        "arm event: ",
        "decline settings: ",
        "decline outcome: ",
        "decline frame A: ",
    )

    /** Compiled matchers keyed by line prefix; a line starting with a
     *  key is kept only if its matcher accepts it. */
    private val patternsByPrefix: Map<String, Regex> by lazy {
        (diagnosticPrefixes + speedWarningPrefixes)
            .filter { p -> !p.any { it in "\\^$.[]|?*+(){}" } }
            .associateWith { p -> Regex("^" + Regex.escape(p)) }
    }

    val pkgRegex = Regex("^[a-z][a-z0-9_]*(\\.[a-z0-9_]+)+$")
    /** Packages the export may name; everything else becomes "other app". */
    val PkgAllowlist = listOf("com.ubercab", "com.example.app")
    /** `pkg=`/`package=`/`fg=` fields carrying a package name. */
    val pkgFieldRegex = Regex("""\b([A-Za-z]*(?:[Pp]kg|[Pp]ackage)|fg)=([A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z0-9_]+)+)""")
    /** Package names followed by a window-kind suffix such as `/app`. */
    val pkgRegexTrailing = Regex("""(?<![\w.\-])([A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z0-9_]+)+)(?=/(?:app|ime|system|a11y|divider|magnifier|t\d+)\b)""")

    /** Lines whose timestamp is masked in the export. */
    val speedWarningPrefixes = listOf("speed warning:")

    fun packageLabel(pkg: String?): String? {
        if (pkg == null) return null
        return if (isAllowedPackage(pkg)) pkg else "other app"
    }

    /** Snapshot of the rider names mentioned in recent offers + declines.
     *  Taken once per dump so the whole text redacts against the same set. */
    fun snapshotRecent(): Pair<List<String>, List<String>> = synchronized(lock) {
        (recentOffers + activeRider).toList() to recentDeclines.toList()
    }

    fun isDiagnosticLine(line: String): Boolean {
        // Drops everything up to the first double space (the timestamp); a line without one is
        // checked whole.
        val normalized = line.substringAfter("  ").trimStart()
        // The first matching prefix decides. Prefixes with regex metacharacters are absent from
        // the map and fall through to the plain startsWith check.
        patternsByPrefix.entries.firstOrNull { (p, _) -> normalized.startsWith(p) }
            ?.let { (_, re) -> return re.containsMatchIn(normalized) }
        return diagnosticPrefixes.any { normalized.startsWith(it) }
    }

    /**
     * Exact or dotted sub-package match: "com.ubercab.driver" passes, "com.ubercabx" does not.
     */
    fun isAllowedPackage(pkg: String): Boolean =
        PkgAllowlist.any { pkg == it || pkg.startsWith("$it.") }

    fun logRangeWarning(decision: DealDecision) {
        val check = decision.route ?: return
        if (!DebugLog.isActive()) return
        val spare = check.remainingKm - check.needKm
        val level = check.level
        // A stale reading or a non-finite spare prints "n/a"; otherwise it is clamped to ±99999.
        val spareText = if (level != BadgeColor.STALE && spare.isFinite()) {
            Math.round(spare).coerceIn(-99999L, 99999L).toString()
        } else "n/a"
        // Relies on BadgeColor's declaration order; only ordinals 0 to 2 have text.
        val levelText = when (level.ordinal) {
            0 -> "RED"
            1 -> "AMBER_TIGHT"
            2 -> "AMBER_STALE"
            else -> throw NoWhenBranchMatchedException()
        }
        // Clamped so the line stays short for negative or very large ages.
        val age = check.ageMin.coerceIn(0L, 9999L)
        DebugLog.log("range warning: $levelText spare=$spareText age=$age")
    }

    /** Moves a trimmed, non-empty name to the newest end of [set],
     *  keeping at most 20 names. */
    fun remember(set: LinkedHashSet<String>, name: String) {
        // Blank names are ignored, and nothing is remembered without diagnostics consent.
        val trimmed = name.trim().takeIf { it.isNotEmpty() } ?: return
        if (!DiagnosticsConsent.isGranted()) return
        synchronized(lock) {
            // Remove then add moves an existing name to the newest end; the oldest names are
            // evicted first once there are more than 20.
            set.remove(trimmed)
            set.add(trimmed)
            while (set.size > 20) set.remove(set.first())
        }
    }

    /** Replace third-party package names: a bare package line, or
     *  package fields and window-suffixed names inside a line. */
    fun sanitizePackage(line: String): String {
        // A line that is only a lowercase package name is replaced whole, e.g. "com.foo.bar"
        // becomes "other app".
        if (pkgRegex.containsMatchIn(line))
            return if (isAllowedPackage(line)) line else "other app"
        // Keeps the field name: "eventPkg=com.foo.bar" becomes "eventPkg=other app".
        val masked = pkgFieldRegex.replace(line) { m ->
            val pkg = m.groupValues[2]
            "${m.groupValues[1]}=${if (isAllowedPackage(pkg)) pkg else "other app"}"
        }
        // The suffix is a lookahead, so "com.foo.bar/app" becomes "other app/app".
        return pkgRegexTrailing.replace(masked) { m ->
            val pkg = m.groupValues[1]
            if (isAllowedPackage(pkg)) pkg else "other app"
        }
    }

    /** Redacts recent rider names and third-party packages from [text]. */
    fun findPackage(text: String): String {
        // One snapshot serves the whole text, so every line redacts against the same names.
        val (offers, declines) = snapshotRecent()
        return sanitizePackage(ScreenTextHelper.filterLinesForRiders(text, offers, declines))
    }

    fun setDiagnostics(enabled: Boolean) {
        // The tracing flag and the buffer clear change together under the log's lock.
        synchronized(DebugLog.lock) {
            DebugLog.tracing = enabled
            if (!enabled) DebugLog.ringBuffer.clear()
        }
        // A scheduling failure is reported, not thrown, so the name clearing below still runs.
        try {
            RearmNotifications.scheduleDeclineRearm(enabled)
        } catch (t: Throwable) {
            FailsafeReporter.report("decline snapshot on diagnostics", t)
        }
        // Drop the remembered names with the log they came from.
        if (!enabled) synchronized(lock) { recentOffers.clear(); recentDeclines.clear() }
    }

    fun buildLogSnapshot(): Pending {
        // Read once so the whole export uses one cut-off even if the field changes meanwhile.
        val since = sinceMillis
        // Copied under the lock; filtering and scrubbing run outside it.
        val recent = synchronized(DebugLog.lock) {
            DebugLog.ringBuffer.filter { (ts, _) -> ts > since }
        }
        val lines = recent.filter { (_, line) -> isDiagnosticLine(line) }.map { (ts, raw) ->
            var line = raw
            // Speed-warning lines lose their clock time.
            val idx = line.indexOf("  ")
            if (idx >= 0) {
                val rest = line.substring(idx + 2).trimStart()
                // For example, "12:03:04.567  speed warning: x" becomes "--:--:--.---  speed
                // warning: x".
                if (speedWarningPrefixes.any { rest.startsWith(it) }) line = "--:--:--.---  $rest"
            }
            ts to ScreenTextHelper.scrubLine(line)
        }
        return Pending(lines)
    }

    /** Market code of the settings, set by ConfigUpdater.stringSetter. */
    @Volatile
    var activeTag = ""
}
