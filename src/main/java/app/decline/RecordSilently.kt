/*
 * A Notice that carries only a version string, with no text.
 */
package app.decline

data class RecordSilently(val version: String) : Notice
