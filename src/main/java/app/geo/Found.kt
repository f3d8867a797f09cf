/*
 * Wraps a single City so it can be passed as a FetchSessionTask.
 */
package app.geo

data class Found(val city: City) : FetchSessionTask
