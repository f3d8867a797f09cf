package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.galletia.ridesentinel.R

/**
 * The armed banner's row (OfferUiHelpers.ArmedBanner): "Armed" with the whole minutes left when an
 * end time is known, the shift mode link and Disarm.
 */
@Composable
fun ArmedBannerContent(colors: AppColors, onOpenShiftMode: () -> Unit, onDisarm: () -> Unit, minutesLeft: Int?) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.arm_armed), style = MaterialTheme.typography.titleSmall)
            if (minutesLeft != null) {
                Text(stringResource(R.string.armed_minutes_left, minutesLeft), style = MaterialTheme.typography.bodySmall)
            }
        }
        TextButton(onClick = onOpenShiftMode, colors = ButtonDefaults.textButtonColors(contentColor = colors.onBanner)) {
            Text(stringResource(R.string.arm_shift_mode))
        }
        OutlinedButton(onClick = onDisarm, colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.onBanner)) {
            Text(stringResource(R.string.home_disarm))
        }
    }
}
