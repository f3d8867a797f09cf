/*
 * A UiState variant that carries one City; data-class equality and copying follow that city.
 */
package app.ui

import app.geo.City

data class Chosen(val city: City) : UiState
