package app.model

/** Dotted version names ("4.62", "v4.63-beta") compared by their numeric parts. */
object Versions {
    private val leadingNumbers = Regex("^v?(\\d+(?:\\.\\d+)*)")

    /** The numeric parts of [version], e.g. "v4.62-beta" gives [4, 62]; none when it has none. */
    fun parts(version: String): List<Int> =
        leadingNumbers.find(version.trim())?.groupValues?.get(1)?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()

    /** Negative when [a] is older than [b], 0 when equal ("4.6" equals "4.6.0"), positive when newer. */
    fun compare(a: String, b: String): Int {
        val x = parts(a)
        val y = parts(b)
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }

    /** True when [current] is [latest] or newer. */
    fun isUpToDate(latest: String, current: String): Boolean = compare(current, latest) >= 0
}
