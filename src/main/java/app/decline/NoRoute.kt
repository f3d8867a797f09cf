/*
 * A RouteResult subtype that carries only a route string.
 */
package app.decline

data class NoRoute(val route: String) : RouteResult()
