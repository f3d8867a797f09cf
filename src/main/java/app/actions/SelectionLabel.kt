package app.actions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.galletia.ridesentinel.R

/** Text of the import button: how many entries are selected. */
@Composable
fun SelectionLabel(selected: MutableState<out Set<*>>) {
    Text(stringResource(R.string.import_selected, selected.value.size))
}
