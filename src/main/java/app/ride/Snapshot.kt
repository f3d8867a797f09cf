package app.ride

data class LicenseSnapshot(
	val license: LicenseState,
	val premium: Boolean,
	/** False until the state has been loaded. */
	@JvmField
	val loaded: Boolean,
) : FeatureAccess {
	/**
	 * Evaluated on every call from license and the current clock; premium and loaded are not
	 * consulted here.
	 */
	override fun isEnabled(feature: Feature): Boolean =
		LicenseLogic.hasFeature(feature, license, LicenseClock.provider())
}
