/*
 * Provides two lazy-list item composables that wrap action objects in remember, so an action is
 * rebuilt only when one of its listed keys changes, and then pass it to a layout. ShiftRangeHeader
 * builds a ScreenLambda from its messages and sender and passes it, together with the shifts,
 * title and zone, to showDateRangeList. ShiftListItem builds an import action and a status action
 * for one billing period and gives both to SlotLayout.
 */
package app.actions

import advisor.SlotLayout
import advisor.showDateRangeList
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import app.earnings.CollectedRide
import app.earnings.EarningsData
import app.earnings.Shift
import app.ui.OfferSender
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.ShiftRangeHeader(
    shifts: List<CollectedRide>,
    title: String,
    zone: ZoneId,
    scope: CoroutineScope,
    successMessage: String,
    errorMessage: String,
    actionLabel: String,
    cacheDir: String,
    offerSender: OfferSender,
    locale: Locale,
    bodyFormatSupervised: String,
    cardLabel: String,
    failureTitle: String,
    dialogHost: SnackbarHostState,
    stateVersion: MutableIntState,
) {
    // dialogHost and stateVersion are captured but are not keys. If only they change, the
    // remembered ScreenLambda keeps the earlier instances. shifts, title and zone are not keys
    // because the lambda does not capture them.
    val onShiftAction = remember(
        scope,
        successMessage,
        errorMessage,
        actionLabel,
        cacheDir,
        offerSender,
        locale,
        bodyFormatSupervised,
        cardLabel,
        failureTitle,
    ) {
        ScreenLambda(
            offerSender, cardLabel, dialogHost, failureTitle, stateVersion, locale,
            bodyFormatSupervised, scope, successMessage, errorMessage, actionLabel, cacheDir,
        )
    }
    // onShiftAction is handed over as it is, and showDateRangeList decides when to invoke it.
    showDateRangeList(shifts, title, zone, onShiftAction)
}

@Composable
internal fun LazyItemScope.ShiftListItem(
    state: BillingPeriod,
    offerSender: OfferSender,
    dialogHost: SnackbarHostState,
    scope: CoroutineScope,
    context: Context,
    startMessage: String,
    successMessage: String,
    errorMessage: String,
    actionLabel: String,
    cacheDir: String,
    message2: String,
    message: String,
    zone: ZoneId,
    locale: Locale,
    earnings: EarningsData,
) {
    // The keys cover every captured value except dialogHost. A new snackbar host alone therefore
    // does not rebuild the import action.
    val onImport = remember(
        scope,
        startMessage,
        successMessage,
        errorMessage,
        actionLabel,
        context,
        state,
        earnings,
        offerSender,
        cacheDir,
        zone,
        message2,
    ) {
        FileImportAction(
            context, state, earnings, offerSender, cacheDir, zone, dialogHost, message2,
            scope, startMessage, successMessage, errorMessage, actionLabel,
        )
    }
    // message is a key only here, because only the status action captures it. As with the import
    // action, dialogHost is captured without being a key.
    val onStatus = remember(
        context,
        state,
        zone,
        locale,
        scope,
        startMessage,
        successMessage,
        errorMessage,
        actionLabel,
        earnings,
        offerSender,
        cacheDir,
        message,
        message2,
    ) {
        ShiftStatusAction(
            state,
            offerSender,
            dialogHost,
            scope,
            context,
            cacheDir,
            message,
            message2,
            startMessage,
            successMessage,
            errorMessage,
            actionLabel,
            zone,
            locale,
            earnings,
        )
    }
    // onImport is passed first and onStatus second, and SlotLayout's parameter order decides where
    // each one appears.
    SlotLayout(onImport, onStatus)
}
