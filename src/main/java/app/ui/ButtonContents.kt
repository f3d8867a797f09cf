package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.OfferAccessibilityService
import io.sentry.config.a_2
import screens.WatchState

/** Button contents that AlertScreenLambda's rows pass to their buttons. */
object ButtonContents {
    /** The licence notice's button (AlertScreenLambda kind 3), which opens the pricing page. */
    val actionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.license_see_plans)) }
}

/** The argument of the auto-decline message (AlertScreenLambda kind 9): the offer reader's state, as the offer screens word it. */
@Composable
fun statusArgument(): String {
    val running = OfferAccessibilityService.connected.collectAsState().value
    return stringResource(a_2.l0(if (running) WatchState.WATCHING else WatchState.OFF))
}
