/*
 * Carries a client credential and formats it as a bearer header value.
 */
package app.telemetry

data class Credential(val clientId: String, val secret: String) {
    fun bearerHeader(): String = "Bearer $clientId.$secret"
}
