/*
 * A Notice that carries a version string together with its text.
 */
package app.decline

data class Show(@JvmField val version: String, val text: String) : Notice
