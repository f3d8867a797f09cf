/*
 * Reads a zip backup stream into parsed backup contents, and rejects anything malformed, oversized
 * or from another app with an ImportException that carries a BackupErrorCode. readBackup first
 * drains every archive entry under per-entry and total byte caps, keeping only allowed top-level
 * JSON entries as UTF-8 text. It then checks the manifest, decides which version-dependent entries
 * may be absent, and parses each entry through parseEntry. hasShallowNesting screens every JSON
 * text before a parser sees it, and dedupByKey rejects repeated record keys. isBuildAtLeast, with
 * SEMVER, decides whether the manifest's app version predates a given 4.x minor.
 */
package app.ride

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import parsing.FeatureParser
import org.json.JSONException
import org.json.JSONObject

object BackupReader {
    /**
     * Byte caps counted on decompressed data: 16 MiB for any one entry and 32 MiB across all
     * entries, including entries that are only drained.
     */
    private const val MAX_ENTRY_BYTES = 16_777_216L
    private const val MAX_TOTAL_BYTES = 33_554_432L

    // release and debug package ids whose backups are accepted
    val ALLOWED_PACKAGES = setOf("com.galletia.ridesentinel", "com.galletia.ridesentinel.debug")

    // entries a backup has to contain, apart from those that older app versions did not write
    val REQUIRED_ENTRIES = listOf(
        "manifest.json", "settings.json", "vehicle.json", "profiles.json",
        "offers.json", "uber_trips.json", "requests.json", "ab_records.json", "feedback.json",
        "expenses.json", "ride_events.json",
    )

    // entry names that are read from the archive; any other entry is only drained
    val ALLOWED_ENTRIES = REQUIRED_ENTRIES.toSet() + "earnings.json"

    // accepted form of the manifest's app_version
    val VERSION_PATTERN = "^[0-9A-Za-z._+-]{1,40}$".toRegex()

    fun readBackup(source: BufferedInputStream, featureParser: FeatureParser): BackupContents {
        // One timestamp is taken up front and handed to every reader that takes it, so all entries
        // are read against the same moment.
        val now = System.currentTimeMillis()

        var totalBytes = 0L
        val entries = LinkedHashMap<String, String>()

        try {
            ZipInputStream(source).use { zip ->
                val buffer = ByteArray(64 * 1024)

                while (true) {
                    val entry = zip.nextEntry ?: break
                    val name = entry.name
                    val directory = entry.isDirectory
                    // Only plain names from the allowed set are kept; a directory, or any name
                    // with a slash, backslash or '..', counts as unknown and is drained, so for
                    // example 'x/manifest.json' never reaches the map.
                    val known = !directory && !name.any { it == '/' || it == '\\' } && !name.contains("..") && name in ALLOWED_ENTRIES
                    // A second copy of a kept entry fails the import instead of overwriting the
                    // first; repeated unknown names are drained without error.
                    if (known && name in entries) {
                        throw ImportException(BackupErrorCode.BAD_DATA, "$name twice")
                    }

                    val bytes = if (known) ByteArrayOutputStream() else null
                    var entryBytes = 0L

                    // Every entry, kept or not, is read to its end so its decompressed size counts
                    // toward both caps; the entry cap is checked first, so an entry that breaks
                    // both is reported under its own name.
                    while (true) {
                        val count = zip.read(buffer)
                        if (count < 0) break
                        entryBytes += count
                        totalBytes += count
                        if (entryBytes > MAX_ENTRY_BYTES) {
                            throw ImportException(BackupErrorCode.TOO_LARGE, name)
                        }
                        if (totalBytes > MAX_TOTAL_BYTES) {
                            throw ImportException(BackupErrorCode.TOO_LARGE, name = "total")
                        }
                        bytes?.write(buffer, 0, count)
                    }

                    // Bytes are decoded only after the whole entry is read, so a multi-byte UTF-8
                    // character split across two buffer reads stays intact.
                    bytes?.let { entries[name] = it.toString(Charsets.UTF_8.name()) }
                }
            }
        } catch (e: ImportException) {
            // Errors this method raised itself are rethrown unchanged; only zip, read, entry-name
            // and memory failures are mapped to new codes here.
            throw e
        } catch (e: ZipException) {
            throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "zip")
        } catch (e: IOException) {
            throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "read")
        } catch (e: IllegalArgumentException) {
            throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "entry name")
        } catch (e: OutOfMemoryError) {
            throw ImportException(BackupErrorCode.TOO_LARGE, name = "memory")
        }

        // manifest.json is checked on its own before the required-entry scan, so an archive
        // without it is NOT_A_BACKUP rather than INCOMPLETE.
        val manifestText = entries["manifest.json"] ?: throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "manifest.json")
        val manifestJson = try {
            // The nesting screen runs before JSONObject so deep or commented input fails as
            // BAD_MANIFEST, and a StackOverflowError from the parser is mapped the same way.
            if (!hasShallowNesting(manifestText)) throw JSONException("nesting")
            JSONObject(manifestText)
        } catch (e: JSONException) {
            throw ImportException(BackupErrorCode.BAD_MANIFEST, "json")
        } catch (e: StackOverflowError) {
            throw ImportException(BackupErrorCode.BAD_MANIFEST, "json")
        }

        val app = manifestJson.opt("app") as? String
        // A missing or non-string app puts an empty name in the error; any other value is cut to
        // 60 characters.
        if (app != "RideSentinel") throw ImportException(BackupErrorCode.WRONG_APP, name = app.orEmpty().take(60))

        // the package entry is optional; when present it has to be a string
        val packageName = if (manifestJson.has("package") && !manifestJson.isNull("package")) {
            (manifestJson.opt("package") as? String) ?: throw ImportException(BackupErrorCode.BAD_MANIFEST, "package")
        } else {
            null
        }
        if (packageName != null && packageName !in ALLOWED_PACKAGES) {
            throw ImportException(BackupErrorCode.WRONG_APP, name = packageName.take(80))
        }

        // format_version must come back from the parser as an Int; only 1 passes, higher values
        // are TOO_NEW and lower ones BAD_MANIFEST.
        val formatVersion = manifestJson.opt("format_version") as? Int
            ?: throw ImportException(BackupErrorCode.BAD_MANIFEST, "format_version")
        if (formatVersion > 1) throw ImportException(BackupErrorCode.TOO_NEW, formatVersion.toString())
        if (formatVersion < 1) throw ImportException(BackupErrorCode.BAD_MANIFEST, "format_version")

        val appVersion = manifestJson.opt("app_version") as? String
        if (appVersion == null || !VERSION_PATTERN.matches(appVersion)) {
            throw ImportException(BackupErrorCode.BAD_MANIFEST, "app_version")
        }

        // exported_at is not checked: a missing or non-string value becomes empty, and longer text
        // is cut to 40 characters.
        val exportedAt = (manifestJson.opt("exported_at") as? String).orEmpty().take(40)
        val manifest = BackupManifest(app, packageName, formatVersion, appVersion, exportedAt)

        // builds older than these versions did not write the file, so its absence is not an error
        val feedbackOptional = "feedback.json" !in entries && isBuildAtLeast(27, appVersion) == true
        // earnings.json is not in REQUIRED_ENTRIES, so its absence never fails the import; this
        // flag is only passed on in the result.
        val earningsOptional = "earnings.json" !in entries && isBuildAtLeast(30, appVersion) == true
        val rideEventsOptional = "ride_events.json" !in entries && isBuildAtLeast(47, appVersion) == true

        // Only the first absent entry in list order is reported.
        val missing = REQUIRED_ENTRIES.firstOrNull { name ->
            name !in entries && !(name == "feedback.json" && feedbackOptional) && !(name == "ride_events.json" && rideEventsOptional)
        }
        if (missing != null) throw ImportException(BackupErrorCode.INCOMPLETE, missing)

        // dedupByKey fails on any repeated id, so the list keeps its order and length; offer ids
        // must also be positive.
        val offers = dedupByKey(parseEntry(entries, "offers.json") { OfferIo.read(it, now) }, name = "offers.json") { it.id }
        offers.forEach {
            if (it.id <= 0L) throw ImportException(BackupErrorCode.BAD_DATA, "offers.json")
        }

        val expenses = dedupByKey(parseEntry(entries, "expenses.json") { ExpenseIo.read(it, featureParser, now) }, name = "expenses.json") { it.id }
        val trips = dedupByKey(parseEntry(entries, "uber_trips.json") { UberTripIo.read(it, now) }, name = "uber_trips.json") { it.tripId }

        val profiles = parseEntry(entries, "profiles.json") { ProfileIo.read(it) }
        // More than 50 profiles fails before the duplicate check on profileId.
        if (profiles.size > 50) throw ImportException(BackupErrorCode.BAD_DATA, "profiles.json")
        dedupByKey(profiles, name = "profiles.json") { it.profileId }

        val vehicle = parseEntry(entries, "vehicle.json") { VehicleIo.read(it, now) }
        // earnings is null when the archive has no earnings.json; otherwise it is parsed like any
        // other entry.
        val earnings = entries["earnings.json"]?.let { parseEntry(entries, "earnings.json") { EarningsIo.read(it) } }
        val settings = parseEntry(entries, "settings.json") { SettingsIo.read(it) }
        val requests = parseEntry(entries, "requests.json") { RequestIo.read(it, now) }
        val abRecords = parseEntry(entries, "ab_records.json") { AbIo.read(it, now) }
        // An entry flagged optional above is known to be absent and yields null; when it is
        // required, the missing-entry check has already ensured it exists.
        val feedback = if (feedbackOptional) null else parseEntry(entries, "feedback.json") { FeedbackIo.read(it, now) }
        val rideEvents = if (rideEventsOptional) null else parseEntry(entries, "ride_events.json") { RideEventIo.read(it, now) }

        return BackupContents(manifest, settings, vehicle, profiles, offers, trips, requests, abRecords, feedback, expenses, earnings, earningsOptional, rideEvents)
    }

    /**
     * Looks up an entry's text and runs its reader, turning each failure into an ImportException
     * named after the entry. Callers pass only names known to be present, since the lookup sits
     * outside the try. Deep or commented text is BAD_DATA, a StackOverflowError is BAD_DATA,
     * memory exhaustion is TOO_LARGE and any other Exception is BAD_DATA; an ImportException from
     * the reader passes through.
     */
    fun <T> parseEntry(entries: LinkedHashMap<String, String>, name: String, parse: (String) -> T): T {
        val text = entries.getValue(name)
        return try {
            if (!hasShallowNesting(text)) throw ImportException(BackupErrorCode.BAD_DATA, name)
            parse(text)
        } catch (e: ImportException) {
            throw e
        } catch (e: StackOverflowError) {
            throw ImportException(BackupErrorCode.BAD_DATA, name)
        } catch (e: OutOfMemoryError) {
            throw ImportException(BackupErrorCode.TOO_LARGE, name)
        } catch (e: Exception) {
            throw ImportException(BackupErrorCode.BAD_DATA, name)
        }
    }

    /**
     * Walks the text once, tracking whether it is inside a double-quoted string, where a backslash
     * skips the next character so an escaped quote does not end it. Outside strings each { or [
     * adds a level and each } or ] removes one without going below zero. A 33rd open level, or any
     * '/', '#' or single quote, returns false. Balance is not checked and is left to the parser,
     * so 32 nested [ pass and 33 fail.
     */
    fun hasShallowNesting(text: String): Boolean {
        var depth = 0
        var inString = false
        var escaped = false
        for (ch in text) {
            if (inString) {
                when {
                    escaped -> escaped = false
                    ch == '\\' -> escaped = true
                    ch == '"' -> inString = false
                }
                continue
            }
            when (ch) {
                '"' -> inString = true
                '{', '[' -> {
                    depth++
                    if (depth > 32) return false
                }
                // comments and single-quoted strings are not accepted
                '/', '#', '\'' -> return false
                '}', ']' -> if (depth > 0) depth--
            }
        }
        return true
    }

    /**
     * Keeps the first item for each key, relying on HashSet.add returning false for repeats, and
     * fails with BAD_DATA naming the entry if anything was dropped. For example, ids 3, 5, 3 leave
     * two items against three, so it throws.
     */
    private fun <T, K> dedupByKey(items: List<T>, name: String, key: (T) -> K): List<T> {
        val seen = HashSet<K>()
        val unique = items.filter { seen.add(key(it)) }
        if (unique.size != items.size) throw ImportException(BackupErrorCode.BAD_DATA, name)
        return unique
    }

    // true when the version is older than 4.<minor>, null when it does not start with major.minor
    fun isBuildAtLeast(minor: Int, version: String): Boolean? {
        // For minor 27: '4.26.9' gives true, '4.27' and '5.0' give false, and 'v4.30' gives null
        // because SEMVER must match at the start; digit runs too large for Int also give null.
        val match = SEMVER.find(version, 0) ?: return null
        val major = match.groupValues[1].toIntOrNull() ?: return null
        val minor2 = match.groupValues[2].toIntOrNull() ?: return null
        return major < 4 || major == 4 && minor2 < minor
    }

    /**
     * Anchored at the start and ignores anything after major.minor, so '4.30-beta' reads as 4 and
     * 30.
     */
    val SEMVER = "^(\\d+)\\.(\\d+)".toRegex()
}
