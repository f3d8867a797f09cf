package app.ride

/**
 * The settings keys that [OfferFlowLambda] names from Java: the holder's first key and the app's
 * main switch, both [SettingsStore]'s (its `license_key` and `enabled` keys).
 */
object MarketRanges {
    @JvmField val firstKey = SettingsStore.licenseKey
    @JvmField val enabled = SettingsStore.enabled
}
