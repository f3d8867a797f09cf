/*
 * Formats a number as rounded whole kWh/100 km in the default locale.
 */
package app.ui

import java.util.Locale

internal val energyConsumer: (Double) -> String = { "%.0f kWh/100 km".format(Locale.getDefault(), it) }
