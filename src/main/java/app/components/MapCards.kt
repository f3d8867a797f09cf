package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.Categories
import app.data.NearbyItem
import app.format.formatNumber
import app.sync.SyncQueue
import com.galletia.ridesentinel.R

/**
 * One row of the nearby card (lowered form, as MainScreenContent kind 1 calls it): the place's
 * report type, its distance when known, and how many drivers reported it how long before [nowMs].
 */
fun NearbyRow(item: NearbyItem, nowMs: Long, composer: Composer, changed: Int) = composeOn(composer) {
    val place = item.place
    val label = Categories.find(place.category)?.label ?: R.string.report_type_other
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.weight(1f)) {
            BodyText(stringResource(label))
            val minutes = ((nowMs - place.lastAtMs) / 60_000L).coerceAtLeast(0L).toInt()
            HintText(stringResource(R.string.hub_nearby_drivers, place.drivers) + " \u00b7 " + stringResource(R.string.age_minutes, minutes))
        }
        item.distance?.let { HintText(stringResource(R.string.hub_nearby_distance, formatNumber(it, null, 1, 0))) }
    }
}

/**
 * The upload line of the map stats card (lowered form): how many reports wait to upload
 * ([pendingRes]) and, while the phone is offline, the [offlineRes] notice.
 */
fun SyncStatus(queue: SyncQueue, online: Boolean, pendingRes: Int, offlineRes: Int, modifier: Modifier?, composer: Composer, changed: Int) =
    composeOn(composer) {
        Column(modifier ?: Modifier) {
            HintText(stringResource(R.string.hub_sync_waiting, stringResource(pendingRes), queue.pendingCount))
            if (!online) HintText(stringResource(offlineRes))
        }
    }
