/*
 * Lays out a scrollable settings column with a title row and close icon, then four SettingsCard
 * sections and a footer of apply, reset and close buttons. The caller owns every MutableState.
 * This function only reads them or passes them on to the sections and to the click actions, so
 * edits made in one section appear in the others and in the footer on recomposition. Apply runs a
 * remembered SaveCityAction, and reset runs a remembered RepositoryAction.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import app.actions.RepositoryAction
import app.components.HintText
import app.components.PrimaryButton
import app.components.SettingsCard
import app.ride.SettingsRepository
import app.theme.AppColors as AppPalette
import kotlinx.coroutines.CoroutineScope

// Scrollable city settings screen, laid out inside the scaffold padding.
@Composable
fun CitySettingsContent(
    pad: PaddingValues,
    onClose: () -> Unit,
    palette: AppPalette,
    cityState: MutableState<UiState>,
    controller: SettingsController,
    optionState: MutableState<Boolean>,
    optionLevel: MutableIntState,
    extraOptionState: MutableState<Boolean>,
    extraOptionLevel: MutableIntState,
    scope: CoroutineScope,
    repository: SettingsRepository,
    regionState: MutableState<SelectedRegion>,
    applyEnabled: Boolean,
    onSave: Function2<*, *, *>,
    cityId: String,
    isSaving: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    // Padding comes first, so fillMaxSize fills only the area inside the scaffold insets. The
    // scroll modifier then makes the whole column, footer included, scroll as one unit.
    Column(
        modifier = Modifier
            .padding(pad)
            .fillMaxSize()
            .screenScroll(rememberScreenScroll())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all leftover row width, which pushes the close icon to
            // the end edge.
            Text(
                text = stringResource(2131756534),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium
            )
            // The icon runs the same onClose as the reset action and the bottom button, so three
            // paths all leave the screen through one callback.
            IconButton(onClick = onClose, modifier = Modifier.size(48.dp)) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }

        // CityChoiceSection, CityDataSection and RegionSection all receive the same cityState
        // object, so a value set through one of them is what the others read.
        SettingsCard { CityChoiceSection(palette, cityState) }
        SettingsCard { OptionsSection(controller, optionState, optionLevel, extraOptionState, extraOptionLevel) }
        SettingsCard { CityDataSection(scope, repository, cityState) }
        // RegionSection gets regionState as well, and that same state also feeds the apply label
        // and the save action below.
        SettingsCard { RegionSection(scope, repository, regionState, cityState) }

        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The label reads regionState.value, so the button text recomposes whenever the region
            // changes.
            val applyLabel = stringResource(2131756519, regionState.value.label)
            // The action is rebuilt only when scope, repository, onSave, cityState or cityId
            // change. isSaving, snackbarHostState and regionState are captured from the first
            // build, so a new state object for any of them keeps the old one inside the action.
            val saveAction = remember(scope, repository, onSave, cityState, cityId) {
                SaveCityAction(scope, isSaving, repository, onSave, snackbarHostState, cityId, regionState, cityState)
            }
            PrimaryButton(
                text = applyLabel,
                onClick = saveAction,
                modifier = Modifier.fillMaxWidth(),
                enabled = applyEnabled && !isSaving.value,
                containerColor = palette.accent,
                contentColor = palette.onAccent
            )
            // The hint depends only on applyEnabled, so a button disabled just by saving shows no
            // hint.
            if (!applyEnabled) {
                Spacer(Modifier.height(6.dp))
                HintText(stringResource(2131756517))
            }
            Spacer(Modifier.height(12.dp))

            val resetLabel = stringResource(2131756522)
            // Keyed on scope, repository and onClose, and the constant 8 is passed through
            // unchanged.
            val resetAction = remember(scope, repository, onClose) {
                RepositoryAction(scope, repository, onClose, 8)
            }
            // outlined = true draws reset in the secondary style beside the filled apply button.
            PrimaryButton(
                text = resetLabel,
                onClick = resetAction,
                modifier = Modifier.fillMaxWidth(),
                outlined = true
            )
            Spacer(Modifier.height(6.dp))
            HintText(stringResource(2131756521))
            Spacer(Modifier.height(8.dp))

            // heightIn(min = 48.dp) keeps the touch target at least 48dp tall, while a larger font
            // can still grow it.
            OutlinedButton(
                onClick = onClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
            ) {
                Text(stringResource(R.string.close))
            }
            // The trailing spacer leaves room after the last control at the end of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}
