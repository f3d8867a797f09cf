/*
 * Formats a number as rounded whole hours per month in the default locale.
 */
package app.ui

import java.util.Locale

internal val hoursConsumer: (Double) -> String = { "%.0f h/month".format(Locale.getDefault(), it) }
