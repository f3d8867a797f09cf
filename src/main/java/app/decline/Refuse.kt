/*
 * A RideIdTime subtype holding only a token string; data-class equality compares that token.
 */
package app.decline

data class Refuse(val token: String) : RideIdTime()
