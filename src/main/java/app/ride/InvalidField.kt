/*
 * Holds a failed result, naming the field and why it failed.
 */
package app.ride

data class Invalid(val field: String, val reason: String) : ApiResult
