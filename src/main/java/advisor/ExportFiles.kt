package advisor

import java.time.Instant
import java.time.ZoneId

/**
 * File name of an earnings export for [range]: the first and last local day of the range in
 * [zone], e.g. `earnings_2024-03-01_2024-03-31.pdf`.
 */
fun buildFileName(range: LongRange, zone: ZoneId, extension: String): String {
    val first = Instant.ofEpochMilli(range.first).atZone(zone).toLocalDate()
    val last = Instant.ofEpochMilli(range.last).atZone(zone).toLocalDate()
    return "earnings_${first}_$last.$extension"
}
