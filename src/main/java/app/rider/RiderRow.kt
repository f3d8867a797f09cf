package app.rider

/** A rider row of the driver app: a name, then the rider's rating ("Sam · 4.92 ★", "Sam ★4.9"). */
private val riderRowPattern =
    Regex("^([\\p{L}][\\p{L}\\p{M}'.\\- ]{0,39}?)\\s*[·•|,]?\\s*★?\\s*([1-5](?:[.,]\\d{1,2})?)\\s*★?$")

/** The rider's name when [text] reads as a rider row, else null. */
fun looksLikeRiderRow(text: String): String? {
    val m = riderRowPattern.matchEntire(text.trim()) ?: return null
    // A rating row needs the star or a decimal rating, so a plain "Main 2" street is not one.
    if (!text.contains('★') && !m.groupValues[2].contains('.') && !m.groupValues[2].contains(',')) return null
    return m.groupValues[1].trim().takeIf { it.length >= 2 }
}
