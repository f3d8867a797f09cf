package app.ride

import org.json.JSONArray

/** Where a nearby scan was made: the scan's origin. */
typealias CellSnapshot = Origin

/** The number at [index], or null when there is none (the platform's JSONArray has no optNumber). */
internal fun JSONArray.optNumber(index: Int): Number? = opt(index) as? Number
