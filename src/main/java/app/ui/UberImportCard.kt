package app.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.components.ActionRow
import app.components.BodyText
import app.components.HintText
import com.galletia.ridesentinel.R

/**
 * The "Import Uber data" card: the file picker for the Uber data export (a ZIP) hands the chosen
 * file to the first commit's UriPickHandler (→ ImportZipTask → UberImportCoroutine, then
 * RideViewModel.sync()); the import's summary is the view model's message.
 */
@Composable
fun UberImportCard(vm: RideViewModel) {
    val handler = remember(vm) { UriPickHandler(vm, 0) }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> handler.invoke(uri) }
    val message by vm.message.collectAsState()
    Column {
        ActionRow(stringResource(R.string.uber_import_button), { pick.launch("application/zip") })
        HintText(stringResource(R.string.uber_import_hint))
        message?.let { BodyText(it) }
    }
}
