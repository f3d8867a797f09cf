package app.ride

import android.content.Context

// The licence members under the names the delayed refresh jobs call (R8 kept them apart).

/** [LicenseChecker.fetchLicense] with its defaults: the stored state, re-verified when due. */
internal suspend fun LicenseChecker.refresh(): LicenseState? = fetchLicense()

/** [LicenseManager.adopt]: keeps the newer of the held and the given state. */
internal fun LicenseManager.keepNewer(state: LicenseState) = adopt(state)

/** [LicenseManager.publish]: pushes the held state to its consumers again. */
internal fun LicenseManager.refresh(context: Context) = publish(context)
