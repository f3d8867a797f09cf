/*
 * Keeps a car's warm-up schedule in the cloud in step with local settings. runSync reads the
 * session, stored settings, permission flag and licence, and builds the wanted state: a Trip, or
 * DeletedMarker. It hashes that state into a fingerprint and compares it with the one saved under
 * "warm_schedule_sync". A changed state is sent or deleted through applySchedule or
 * deleteWarmSchedule, and a new fingerprint is saved only on success. An unchanged Trip is
 * re-checked with syncDefault once 24 hours have passed since the "warm_schedule_confirm"
 * timestamp.
 */
package app.decline

import app.offer.LocationFetcher
import app.offer.WarmScheduleStore
import app.ride.Feature
import app.ride.LicenseManager
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.time.ZoneId

/**
 * Синхронизация расписаний прогрева с Tesla. Каждый вызов считает желаемое расписание (включено +
 * есть расписания + разрешение + лицензия CONNECTED_CAR → отправить; иначе удалить), сравнивает его
 * отпечаток с последним сохранённым и шлёт в облако только изменения; раз в сутки подтверждает уже
 * отправленное.
 */
object WarmScheduleSync {

    /** Ряд задержек повтора: 1, 5, 15, 60. */
    @JvmField
    val backoffMinutes = longArrayOf(1L, 5L, 15L, 60L)

    /**
     * Отправляет расписание. Без координат — [CarWarmResult.NO_LOCATION] без запроса. Координаты
     * округляются до 0.1°.
     */
    suspend fun applySchedule(
        wc: WarmScheduleStore, trip: Trip, vin: String, timeZone: String, print: String,
    ): CarWarmResult {
        val loc = LocationFetcher.locate(wc.context) ?: return CarWarmResult.NO_LOCATION
        // HALF_UP at one decimal turns a latitude of 55.75 into 55.8; values outside the valid
        // range are first clamped to ±90.
        val latRounded = BigDecimal.valueOf(loc.first.coerceIn(-90.0, 90.0))
            .setScale(1, RoundingMode.HALF_UP).toDouble()
        // -0.0 превращается в 0.0
        val lat = if (latRounded == 0.0) 0.0 else latRounded
        val lngRounded = BigDecimal.valueOf(loc.second.coerceIn(-180.0, 180.0))
            .setScale(1, RoundingMode.HALF_UP).toDouble()
        // Applies the same -0.0 to 0.0 rule as the latitude.
        val lng = if (lngRounded != 0.0) lngRounded else 0.0
        val backend = JSONObject()
        backend.put("provider", "tesla")
        backend.put("vin", vin)
        backend.put("timeZone", timeZone)
        val area = JSONObject()
        area.put("lat", lat)
        area.put("lng", lng)
        backend.put("area", area)
        backend.put("schedules", ScheduleCodec.toJson(trip.schedules))
        backend.put("settings", ScheduleCodec.settingsToJson(trip.settings))
        // A null result means the store accepted the request; any error code ends the method
        // before the fingerprint is saved.
        when (wc.runWith(backend)) {
            null -> {}
            CarCallError.BAD_REQUEST -> {
                // Отказ при расписании «готово к» значит, что серверу нужно обновление
                if (trip.schedules.any { it.mode == ScheduleMode.READY_BY }) {
                    return CarWarmResult.NEEDS_SERVER_UPDATE
                }
                return CarWarmResult.FAILED
            }

            else -> return CarWarmResult.FAILED
        }
        // The fingerprint and confirm time are written only here, after success, so a failed send
        // leaves the old fingerprint and the next runSync retries.
        wc.saveWarmScheduleSync(print)
        wc.prefs.prefs.edit().putLong("warm_schedule_confirm", System.currentTimeMillis()).commit()
        return CarWarmResult.SAVED
    }

    /** Сверяет расписание с сохранённым отпечатком и при необходимости отправляет, удаляет или подтверждает его. */
    suspend fun runSync(wc: WarmScheduleStore): CarWarmResult {
        // Without a stored session nothing can be sent, so the result is reported as up to date.
        val session = wc.readPair() ?: return CarWarmResult.UP_TO_DATE
        val authToken = session.first
        val vin = session.second
        val persisted = wc.readSummary()
        val allowed = wc.readFlagI0()
        val schedules = wc.readFlagOne()
        val connected = LicenseManager.isFeatureEnabled(Feature.CONNECTED_CAR)
        val normal = ScheduleCodec.normalize(schedules)
        val desired: OfferMarker
        // All four conditions must hold to keep a schedule; otherwise the wanted state is
        // deletion.
        if (persisted.enabled && allowed && normal.isNotEmpty() && connected) {
            val normalizedSettings = persisted.normalized()
            desired = Trip(normal, normalizedSettings)
        } else {
            desired = DeletedMarker
        }
        // Offset-style zone ids are rewritten to sign plus two-digit hours and minutes; with
        // groups "+", "5" and "" this gives "+05:00". Hours above 14 or minutes above 59 keep the
        // raw id.
        val timeZone = ZoneId.systemDefault().id.trim()
            .let { id ->
                if (id == "Z" || id == "GMT" || id == "UTC") "UTC"
                else ScheduleCodec.OFFSET_PATTERN.matchEntire(id)?.let { m ->
                    val whole = m.groupValues[2].toInt()
                    val frac = m.groupValues[3].ifEmpty { "0" }.toInt()
                    if (whole <= 14 && frac <= 59)
                        String.format("%s%02d:%02d", m.groupValues[1], whole, frac)
                    else id
                } ?: id
            }
        val print: String
        if (desired == CsvParser) {
            print = ""
        } else {
            print = if (desired == DeletedMarker) {
                "deleted"
            } else {
                val trip = desired as? Trip ?: throw NoWhenBranchMatchedException()
                // The token, VIN and zone are part of the hashed text, so a new login, car or zone
                // changes the fingerprint and forces a resend even with the same schedules.
                val trip1 = "${ScheduleCodec.toJson(trip.schedules)}|${ScheduleCodec.settingsToJson(trip.settings)}|$timeZone"
                val bytes = MessageDigest.getInstance("SHA-256")
                    .digest("$authToken|$vin|$trip1".toByteArray())
                // Writes the SHA-256 digest as 64 lowercase hex characters.
                bytes.joinToString("") { "%02x".format(it) }
            }
        }
        // A missing key reads as empty, meaning nothing has been recorded yet.
        val saved = wc.prefs.prefs.getString("warm_schedule_sync", null) ?: ""
        var plan: SyncAction
        if (desired == CsvParser) {
            plan = SyncAction.NONE
        } else {
            plan = if (print == saved) {
                SyncAction.NONE
            } else if (desired == DeletedMarker && saved.isEmpty()) {
                SyncAction.MARK_ONLY
            } else {
                SyncAction.SEND
            }
        }
        // Ordinal 1 sends or deletes, 0 handles an unchanged state, and 2 only records the
        // fingerprint.
        when (plan.ordinal) {
            1 -> {
                if (desired == CsvParser) return CarWarmResult.UP_TO_DATE
                if (desired == DeletedMarker) {
                    val deleteResult = wc.deleteWarmSchedule()
                    // NO_CAR counts as a successful delete because there is nothing left to
                    // remove.
                    if (deleteResult != null && deleteResult != CarCallError.NO_CAR) return CarWarmResult.FAILED
                    wc.saveWarmScheduleSync(print)
                    return CarWarmResult.DELETED
                }
                if (desired !is Trip) throw NoWhenBranchMatchedException()
                return applySchedule(wc, desired, vin, timeZone, print)
            }

            0 -> {
                if (desired !is Trip) return CarWarmResult.UP_TO_DATE
                // With no stored confirm time this reads from 0, so the elapsed time is large and
                // a confirmation runs at once.
                val confirm = System.currentTimeMillis() - wc.prefs.prefs.getLong(
                    "warm_schedule_confirm",
                    0L
                )
                // 86400000 ms is 24 hours between confirmations.
                if (confirm < 86400000L) return CarWarmResult.UP_TO_DATE
                return when (wc.syncDefault().ordinal) {
                    0 -> {
                        wc.prefs.prefs.edit()
                            .putLong("warm_schedule_confirm", System.currentTimeMillis())
                            .commit()
                        CarWarmResult.CONFIRMED
                    }

                    // When the check asks for it, the schedule is sent again through the normal
                    // send path.
                    1 -> applySchedule(wc, desired, vin, timeZone, print)
                    2 -> CarWarmResult.FAILED
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                wc.saveWarmScheduleSync(print)
                return CarWarmResult.UP_TO_DATE
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
