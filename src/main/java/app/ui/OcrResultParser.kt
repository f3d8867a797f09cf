package app.ui

import app.earnings.parse.NumberParser
import app.ride.DataSource
import app.ride.VehicleState
import com.google.mlkit.vision.text.Text

private const val KM_PER_MI = 1.609344
private val percentRegex = Regex("(?<![\\d.,])(\\d{1,3}(?:[.,]\\d)?)\\s*%")
private val distanceRegex = Regex("(?<![\\d.,])(\\d{1,3}(?:[ ,.]\\d{3})*(?:[.,]\\d{1,2})?)\\s*(km|mi|miles?)\\b", RegexOption.IGNORE_CASE)
private val odometerWords = Regex("odo|mileage|kilom[eé]trage|kilometerstand", RegexOption.IGNORE_CASE)
private val rangeWords = Regex("range|rated|est|autonomie|reichweite", RegexOption.IGNORE_CASE)
private val batteryWords = Regex("batt|charge|soc|charg", RegexOption.IGNORE_CASE)

/**
 * Reads the car's state from the text of a picked screenshot (the car's or its app's screen):
 * the battery level (a percentage, preferably on a battery/charge line), the range (a distance,
 * preferably on a range line) and the odometer (a distance on an odometer line); miles are
 * turned into km. Null when the text holds none of the three.
 */
internal fun parseOcrResult(text: Text): VehicleState? {
    val lines = text.textBlocks.flatMap { block -> block.lines.map { NumberParser.normalizeText(it.text) } }
    val percents = lines.mapNotNull { line ->
        percentRegex.find(line)?.let { m -> NumberParser.parseNumber(m.groupValues[1])?.takeIf { it in 0.0..100.0 }?.let { line to it } }
    }
    val battery = (percents.firstOrNull { batteryWords.containsMatchIn(it.first) } ?: percents.firstOrNull())?.second

    fun km(m: MatchResult): Double? = NumberParser.parseNumber(m.groupValues[1])
        ?.let { if (m.groupValues[2].startsWith("mi", ignoreCase = true)) it * KM_PER_MI else it }
    val odometerLine = lines.indexOfFirst { odometerWords.containsMatchIn(it) }
    // The odometer's number may sit on the line below its label.
    val odometer = listOf(odometerLine, odometerLine + 1).filter { it in lines.indices && odometerLine >= 0 }
        .firstNotNullOfOrNull { i -> distanceRegex.find(lines[i])?.let(::km) }
    val ranges = lines.withIndex()
        .filter { (i, _) -> odometerLine < 0 || (i != odometerLine && i != odometerLine + 1) }
        .flatMap { (_, line) -> distanceRegex.findAll(line).mapNotNull { m -> km(m)?.let { line to it } }.toList() }
    val range = (ranges.firstOrNull { rangeWords.containsMatchIn(it.first) } ?: ranges.firstOrNull())?.second

    if (battery == null && range == null && odometer == null) return null
    return VehicleState(
        batteryPercent = battery,
        rangeKm = range,
        odometerKm = odometer,
        source = DataSource.MANUAL,
        updatedAtMs = System.currentTimeMillis(),
    )
}
