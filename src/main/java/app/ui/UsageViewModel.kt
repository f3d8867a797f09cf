package app.ui

import android.app.Application
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.components.HintText
import app.offer.DebugLog
import app.settings.CacheRepository
import com.galletia.ridesentinel.R
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Stored data page's model: the offers read today, this week, this month and in all
 * ([CacheRepository.load] through [cacheRangeLoader]), the offer captures kept of the newest
 * [MAX_CAPTURES] the capture file holds (DebugLog, loaded by [OfferCaptureCleaner]) and the sizes
 * on disk; [reset] clears them all.
 */
class UsageViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = CacheRepository(app)

    /** Offers read today, this week, this month and in all. */
    val counts = MutableStateFlow(listOf(0, 0, 0, 0))

    /** Bytes of the cache folder, the offer capture file and the database. */
    val sizes = MutableStateFlow(listOf(0L, 0L, 0L))

    fun refresh() {
        viewModelScope.launch {
            OfferCaptureCleaner(getApplication()).invoke()
            val now = System.currentTimeMillis()
            val day = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            val week = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, firstDayOfWeek) }
            val month = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            counts.value = listOf(day.timeInMillis, week.timeInMillis, month.timeInMillis, 0L).map { from ->
                withContext(Dispatchers.IO, cacheRangeLoader(getApplication(), from, now + 1)) as Int
            }
            sizes.value = withContext(Dispatchers.IO) { repository.sizes() }
        }
    }

    /** Clears the stored data (CacheRepository.clear); the counts start again from zero. */
    fun reset() {
        viewModelScope.launch {
            repository.clear()
            refresh()
        }
    }

    companion object {
        /** The capture sessions the offer capture file keeps (DebugLog.trimFile). */
        const val MAX_CAPTURES = 60
    }
}

/** More → Stored data: the usage card (counts, captures kept, reset) over the sizes on disk, read each time it opens. */
@Composable
fun CachePage(viewModel: UsageViewModel = viewModel()) {
    val context = LocalContext.current
    val counts by viewModel.counts.collectAsState()
    val sizes by viewModel.sizes.collectAsState()
    val captures by DebugLog.captureLines.collectAsState()
    LaunchedEffect(viewModel) { viewModel.refresh() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val used = captures.size
        UsageCard(used * 100.0 / UsageViewModel.MAX_CAPTURES, used, UsageViewModel.MAX_CAPTURES, viewModel, counts[0], counts[1], counts[2], counts[3])
        HintText(stringResource(R.string.stored_data_sizes, *sizes.map { Formatter.formatShortFileSize(context, it) }.toTypedArray()))
    }
}
