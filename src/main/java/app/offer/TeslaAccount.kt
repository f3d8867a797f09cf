package app.offer

import app.ride.VehicleConfig

/**
 * The broker's answer to a sign-in handoff: the new broker [sessionToken] with the account's
 * [vehicles] and [accountName], or, when [sessionToken] is null, the server's [errorCode] and a
 * readable [error].
 */
data class AuthResult(
    val sessionToken: String?,
    val vehicles: List<TeslaVehicle>,
    val accountName: String?,
    val errorCode: String?,
    val error: String?,
)

/** The Tesla account a sign-in linked: its [displayName] and the vehicle settings with the new
 *  session stored in them ([config]). */
data class TeslaAccount(val displayName: String?, val config: VehicleConfig)

/**
 * These settings with the session of a successful sign-in: the broker session, the broker
 * [baseUrl], and the first car when none is chosen yet or the chosen one left the account. Null
 * when [result] holds no session.
 */
fun VehicleConfig.applyAuthed(result: AuthResult, baseUrl: String): TeslaAccount? {
    val session = result.sessionToken?.takeIf { it.isNotBlank() } ?: return null
    val keep = result.vehicles.firstOrNull { it.vin == teslaVin }
    val car = keep ?: result.vehicles.firstOrNull()
    val updated = copy(
        teslaSessionToken = session,
        teslaBrokerBaseUrl = baseUrl,
        teslaVin = car?.vin.orEmpty(),
        teslaVehicleDisplayName = car?.displayName.orEmpty(),
    ).sanitized()
    return TeslaAccount(result.accountName ?: car?.displayName, updated)
}
