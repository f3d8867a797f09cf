/*
 * Parses a JSON "cells" array into Cell values and holds shared cell state. That state is a
 * StateFlow of the current list, null until set, plus a volatile snapshot and its cache time.
 */
package app.ride

import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

object CellParser {

    @JvmField
    val cells = MutableStateFlow<List<Cell>?>(null)

    @Volatile
    var lastSnapshot: CellSnapshot? = null

    @Volatile
    var cachedAtMs = 0L

    /**
     * Reads the "cells" array. Entries without a non-blank type or without all of
     * lat, lng, drivers and lastAtMs are skipped.
     */
    @JvmStatic
    fun parseCells(json: JSONObject): List<Cell> {
        // A missing or non-array "cells" value yields an empty list rather than an error.
        val array = json.optJSONArray("cells") ?: return emptyList()
        return (0 until array.length()).mapNotNull { index ->
            val obj = array.optJSONObject(index) ?: return@mapNotNull null
            val type = obj.optString("type", "").takeUnless { it.isBlank() } ?: return@mapNotNull null
            // has() checks only presence, so a present but non-numeric lat gives NaN and drivers
            // gives 0 instead of skipping the entry.
            if (obj.has("lat") && obj.has("lng") && obj.has("drivers") && obj.has("lastAtMs")) {
                Cell(
                    type,
                    obj.optDouble("lat", Double.NaN),
                    obj.optDouble("lng", Double.NaN),
                    obj.optInt("drivers", 0),
                    obj.optLong("lastAtMs", 0L),
                )
            } else {
                null
            }
        }
    }
}
