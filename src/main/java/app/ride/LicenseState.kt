package app.ride

/**
 * License state as last verified, with its referral and migration details.
 */
data class LicenseState(
    val key: String = "",
    val plan: String = "",
    val status: String = "",
    val features: LicenseFeatures = LicenseFeatures(false, false),
    val verifiedAtMs: Long = 0,
    val lastError: String? = null,
    val referralCode: String = "",
    val referralCount: Int = 0,
    val expiresAtMs: Long = 0,
    val periodEndMs: Long = 0,
    val verifiedAtServerMs: Long = 0,
    val verifiedElapsedMs: Long = -1,
    val verifiedBootCount: Int = -1,
    val migrationGraceAtMs: Long = 0,
    val migrationElapsedMs: Long = -1,
    val migrationBootCount: Int = -1,
    val paidThroughMs: Long = 0,
    val writeSeq: Long = 0,
    val keyUnreadable: Boolean = false,
) {
    /** True when there is a key (or a stored key that could not be read) and a plan. */
    fun isActive(): Boolean = (key.isNotBlank() || keyUnreadable) && plan.isNotBlank()
}
