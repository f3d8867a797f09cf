package app.decline

import android.graphics.Rect
import app.earnings.parse.NumberParser
import app.earnings.parse.TripEarningsParser
import app.offer.OcrLine

/** [ParserFunction]'s line patterns: the earnings keywords and money pattern of [TripEarningsParser]. */
object LinePatterns {
    val keywords: List<String> get() = TripEarningsParser.earnKeywords
    val amountRegex: Regex get() = TripEarningsParser.moneyPattern
}

/** A candidate's key is its signature. */
val Candidate.key: String get() = sig
val Candidate.signature: String get() = sig

/** A keyed entry ([ParserFunction] kinds 3 and 4 read the key). */
interface Item {
    val key: String
}

/** A schedule slot under the names [ParserFunction] kind 5 gives it. */
typealias TimeSlot = Schedule
typealias TimeSlotType = ScheduleMode

val Schedule.type: ScheduleMode get() = mode

/** An OCR line's box on screen. */
val OcrLine.bounds: Rect? get() = boundingBox

/** Reads a number as [NumberParser.parseNumber] does. */
fun NumberParser.parse(raw: String): Double? = parseNumber(raw)

/** Reads a number already written with a dot as its only separator. */
fun NumberParser.parseNormalized(raw: String): Double? = raw.toDoubleOrNull()?.takeIf { it.isFinite() }
