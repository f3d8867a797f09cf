/*
 * Records one attempt as a millisecond timestamp paired with a text detail.
 */
package app.decline

data class Attempt(val atMs: Long, val detail: String)
