/*
 * Wraps a reason string; toString prints it as Unknown(why=...).
 */
package app.decline

data class UnknownReason(val why: String) {
  override fun toString(): String = "Unknown(why=$why)"
}
