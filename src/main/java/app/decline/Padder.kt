package app.decline

import java.util.regex.Pattern

/** Text transform for log patterns: kind 9 quotes the value's name for a regex, others give it as is. */
class Padder(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(o: Any?): CharSequence = when (kind) {
        9 -> Pattern.quote(o.toString())
        else -> o.toString()
    }
}
