package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.components.composeOn
import app.icons.shieldIcon
import app.theme.Dimens
import com.galletia.ridesentinel.R

/** Shown in place of a section whose feature the current licence does not include. */
@Composable
fun LockedFeatureNotice(modifier: Modifier = Modifier) {
    Surface(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.CornerRadius),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(16.dp)) {
            Icon(shieldIcon(), null, tint = MaterialTheme.colorScheme.primary)
            Text(stringResource(R.string.locked_feature_title), style = MaterialTheme.typography.titleSmall)
            HintText(stringResource(R.string.locked_feature_body))
        }
    }
}

/** [LockedFeatureNotice] for lowered callers. */
object ProNotice {
    /** (modifier, composer, changed). */
    @JvmStatic
    fun show(modifier: Modifier?, composer: Composer, changed: Int) =
        composeOn(composer) { LockedFeatureNotice(modifier ?: Modifier) }
}
