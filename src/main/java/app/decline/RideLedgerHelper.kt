package app.decline

import java.util.ArrayList

object RideLedgerHelper {
	/**
	 * Builds the check for [temp]: the reading counts when the settings override is on
	 * or it is at or below the settings threshold.
	 */
	fun createCheck(temp: Temperature, settings: ClimateSettings, enabled: Boolean): MiniWindowMode {
		val localeField = settings.overrideEnabled
		val minimumRange = settings.thresholdCelsius
		val result = if (localeField) true else if (temp.celsius <= minimumRange) true else false

		val ownRecent = result && enabled
		val warmGate = result && !enabled
		return MiniWindowMode(ownRecent, temp, warmGate, false)
	}

	/**
	 * Adds [l] to the ledger and keeps only the entries from the 24 hours up to [l].
	 */
	fun filterLastDay(ledger: Ledger, l: Long): Ledger {
		val newEntries = ArrayList((ledger.timestamps + l).mapNotNull { if (l - it in 0 until 86_400_000L) it else null })
		val startRetiringByDate = newEntries.takeLast(6)

		return ledger.copy(timestamps = startRetiringByDate)
	}
}
