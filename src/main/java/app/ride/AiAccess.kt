package app.ride

/*
 * The advisor's route ([LicenseLogic.advisorMode]) under the names its callers use: the routing
 * and the stats card read it as AiAccess, the advisor's no-route branch as AiRoute.
 */

/** [AdvisorMode]. */
typealias AiAccess = AdvisorMode

/** [AdvisorMode]. */
typealias AiRoute = AdvisorMode
