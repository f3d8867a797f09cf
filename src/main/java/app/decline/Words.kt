/*
 * Three strings, one each for the notEnough, tight and unknown cases.
 */
package app.decline

data class Words(val notEnough: String, val tight: String, val unknown: String)
