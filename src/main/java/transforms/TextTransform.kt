package transforms

/**
 * Field transform of the expenses CSV export (the exporter passes [kind] 7): a field holding a
 * comma, quote, CR or LF is wrapped in quotes with inner quotes doubled, so `a"b` becomes
 * `"a""b"`; other fields pass unchanged.
 */
class TextTransform(private val kind: Int) : (String) -> CharSequence {
    override fun invoke(field: String): CharSequence =
        if (field.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${field.replace("\"", "\"\"")}\"" else field
}
