/*
 * Pairs an invite code with its url; equality compares both fields.
 */
package app.account

public data class Invite(public val code: String, public val url: String)
