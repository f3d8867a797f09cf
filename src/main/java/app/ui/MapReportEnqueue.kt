package app.ui

import android.content.Context
import app.decline.OfferMapper
import app.ride.SettingsRepository
import androidx.work.C_2

class MapReportEnqueue(
    private val repository: SettingsRepository,
    private val context: Context,
    private val since: Long
) {
    suspend operator fun invoke() {
        // Settings are collected before X and R run, and X runs before R.
        repository.collectSettings(OfferMapper(10, since))
        C_2.X(context)
        C_2.R(context)
    }
}
