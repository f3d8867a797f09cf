package app.actions

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableIntState
import app.earnings.Shift
import app.ui.OfferSender
import java.util.Locale

/**
 * Confirms the given shifts through [OfferSender], reports the result in a
 * snackbar and, when the snackbar action is pressed, expires them again.
 * Every change bumps [stateVersion].
 */
internal class SubmitShiftAction(
    private val offerSender: OfferSender,
    private val shifts: List<Shift>,
    private val supervised: Boolean,
    private val cardLabel: String,
    private val dialogHost: SnackbarHostState,
    private val failureTitle: String,
    private val stateVersion: MutableIntState,
    private val locale: Locale,
    private val bodyFormatSupervised: String
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val predecessor = offerSender.confirmOffers(shifts, supervised)
        // Bumped even when nothing was confirmed, so the list redraws after every attempt.
        stateVersion.intValue++
        // Nothing was confirmed: no snackbar and nothing to undo.
        if (predecessor == null) return
        val body = if (supervised) {
            String.format(locale, bodyFormatSupervised, shifts.size)
        } else {
            cardLabel
        }
        // Suspends until the snackbar closes. failureTitle is its action label, and pressing it
        // undoes the confirmation.
        val result = dialogHost.showSnackbar(body, failureTitle)
        if (result == SnackbarResult.ActionPerformed) {
            // Undo hands back the predecessor returned by confirmOffers.
            offerSender.expireOffers(shifts, predecessor)
            stateVersion.intValue++
        }
    }
    /**
     * ScreenLambda kind 0's form (R8's ApplyTask): the ids of the picked rides (CollectedRide.id,
     * "offer:<id>", which [OfferSender.confirmOffers] reads) and the completion R8 appended.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        offerSender: OfferSender, ids: List<*>, supervised: Boolean, cardLabel: String, dialogHost: SnackbarHostState,
        failureTitle: String, stateVersion: MutableIntState, locale: Locale, bodyFormatSupervised: String,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    ) : this(offerSender, ids as List<Shift>, supervised, cardLabel, dialogHost, failureTitle, stateVersion, locale, bodyFormatSupervised)
}

/** The same action under the name ScreenLambda gives it. */
internal typealias ApplyTask = SubmitShiftAction
