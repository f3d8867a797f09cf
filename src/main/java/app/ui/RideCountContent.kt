package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import app.components.HintText as CardFootnote

/** Card body showing the ride count against the daily limit. */
fun RideCountContent(
    rideCount: Int,
    limit: Int,
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(R.string.home_in_ride_title),
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(R.string.home_got_ride_count, rideCount),
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(2.dp))
    Text(
        text = stringResource(R.string.home_daily_limit, limit),
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(4.dp))
    CardFootnote(stringResource(R.string.home_in_ride_hint))
}
