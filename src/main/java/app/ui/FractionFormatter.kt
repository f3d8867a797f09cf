package app.ui

import java.util.Locale

/** Formate une fraction avec deux décimales selon la locale par défaut (« 0,83 » en fr). */
fun fmtFraction(value: Double): String = "%.2f".format(Locale.getDefault(), value)
