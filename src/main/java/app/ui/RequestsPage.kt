package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R

/** More → Network: a server check and the request log, one card per request. */
@Composable
fun RequestsPage(viewModel: RequestsViewModel) {
    val requests by viewModel.requests.collectAsState()
    val health by viewModel.health.collectAsState()
    val checking by viewModel.checking.collectAsState()
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Text(stringResource(R.string.requests_title), style = MaterialTheme.typography.titleLarge)
            Button(onClick = { viewModel.checkHealth() }, enabled = !checking) { Text(stringResource(R.string.requests_check)) }
            health?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            if (requests.isNotEmpty()) {
                TextButton(onClick = { viewModel.clear() }) { Text(stringResource(R.string.button_clear)) }
            }
        }
        if (requests.isEmpty()) item { Text(stringResource(R.string.requests_empty)) }
        items(requests, key = { it.id }) { entry ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    // Answers of 2xx are green, any other answer or none red.
                    CardRowContent(entry, if (entry.httpCode in 200..299) Color(0xFF2E7D32) else Color(0xFFC62828))
                }
            }
        }
    }
}
