package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.components.HintText
import app.components.PrimaryButton
import app.components.SectionTitle
import app.components.SwitchSetting
import app.geo.City
import app.ride.ExploreRepository
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.theme.AppColors
import app.theme.LocalAppColors
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The city page (CitySettingsContent) and what it calls: the driver picks a city of the city list
 * as their own ([Thresholds.cityId], which the Explore page shows before the city near the driver),
 * refreshes the city data, and sets the city's sharing options. More → City → City settings.
 */

/** The city picked on the page ([RegionSection]); the apply button names it. */
data class SelectedRegion(val city: City?) {
    val label: String get() = city?.name ?: ""
}

fun Modifier.screenScroll(state: ScrollState): Modifier = verticalScroll(state)

@Composable
fun rememberScreenScroll(): ScrollState = rememberScrollState()

/** The reset's settings change: the driver's own city is dropped, so the city follows the driver's position (and market) again. */
fun refreshCitySignals(settings: Thresholds): Thresholds = settings.copy(cityId = "")

/** Writes the page's sharing options: demand sharing (turning it on asks consent first, as the demand card does) and map reports. */
class SettingsController(private val scope: CoroutineScope, private val repository: SettingsRepository) {
    fun shareDemand(on: Boolean) = ScopedToggle(scope, repository.context, 2).invoke(on)

    fun shareReports(on: Boolean) {
        scope.launch { repository.collectSettings { it.copy(mapReportsShare = on) } }
    }
}

/** The city the page shows now: the driver's own, the one near them, or why there is none. */
@Composable
fun CityChoiceSection(palette: AppColors, cityState: MutableState<UiState>) {
    SectionTitle(stringResource(R.string.city_now_title))
    when (val state = cityState.value) {
        is Chosen -> Text(stringResource(2131755417, wrapBidi(state.city.name)), color = palette.accent)
        else -> HintText(stringResource(stateMessageRes(state) ?: 2131755457), color = palette.mutedText)
    }
}

/**
 * Demand sharing ([share]) and map-report sharing ([reports]). Each tap counts in its level, on
 * which the page reads the stored settings back into the switch (a switch turned on waits for consent).
 */
@Composable
fun OptionsSection(
    controller: SettingsController,
    share: MutableState<Boolean>,
    shareLevel: MutableIntState,
    reports: MutableState<Boolean>,
    reportsLevel: MutableIntState,
) {
    SectionTitle(stringResource(R.string.city_sharing_title))
    SwitchSetting(stringResource(R.string.demand_share_toggle), share.value, {
        controller.shareDemand(it)
        shareLevel.intValue++
    }, stringResource(R.string.demand_share_toggle_desc))
    SwitchSetting(stringResource(R.string.map_reports_share_title), reports.value, {
        controller.shareReports(it)
        reportsLevel.intValue++
    })
}

/**
 * When the city list was downloaded, and Refresh: with a connection ([fetchCityCoroutine] empties
 * the kept list) the list is downloaded again and the shown city found again in it.
 */
@Composable
fun CityDataSection(scope: CoroutineScope, repository: SettingsRepository, cityState: MutableState<UiState>) {
    val context = repository.context
    val loading = remember { mutableStateOf(false) }
    val cities = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val message = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { cities.value = withContext(Dispatchers.IO) { ExploreRepository.loadCities(context, null) }.orEmpty() }
    val info = produceState<Any?>(null, cities.value) { value = loadAppInfo(context) }
    SectionTitle(stringResource(R.string.city_data_title))
    AppInfoContent(info.value)
    message.value?.let { HintText(it) }
    PrimaryButton(stringResource(R.string.refresh_title), {
        scope.launch {
            fetchCityCoroutine(loading, cities, message, context)
            if (cities.value.isEmpty()) {
                loading.value = true
                cities.value = withContext(Dispatchers.IO) { ExploreRepository.refreshCities(context) }.orEmpty()
                // The city is found again in the new list ([RegionSection]).
                cityState.value = UiStateLoading
                loading.value = false
            }
        }
    }, Modifier.fillMaxWidth(), enabled = !loading.value, outlined = true)
}

/** The cities of the list to pick from; the driver's own is marked. A shown city still Loading is found in the list read. */
@Composable
fun RegionSection(scope: CoroutineScope, repository: SettingsRepository, regionState: MutableState<SelectedRegion>, cityState: MutableState<UiState>) {
    // Read again when the shown city changes: on opening and after a refresh it is Loading until found here.
    val cities = produceState<List<City>?>(null, cityState.value) {
        value = withContext(Dispatchers.IO) { ExploreRepository.loadCities(repository.context, null) }.orEmpty()
        if (cityState.value == UiStateLoading) cityState.value = loadUiState(repository.context)
    }
    val ownId = repository.storedSettings.collectAsState(null).value?.cityId
    SectionTitle(stringResource(R.string.city_pick_title))
    val list = cities.value
    if (list.isNullOrEmpty()) {
        HintText(stringResource(if (list == null) 2131755457 else 2131755458))
        return
    }
    for (city in list) {
        val pick = { regionState.value = SelectedRegion(city) }
        Row(Modifier.fillMaxWidth().clickable(onClick = pick), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = regionState.value.city?.id == city.id, onClick = pick)
            Text(city.name, Modifier.weight(1f))
            if (city.id == ownId) HintText(stringResource(R.string.city_yours))
        }
    }
}

/** Apply: the picked city becomes the driver's own, the page shows it, then [onSave] (previous id, city) and a note. */
class SaveCityAction(
    private val scope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val repository: SettingsRepository,
    private val onSave: Function2<*, *, *>,
    private val snackbarHostState: SnackbarHostState,
    private val cityId: String,
    private val regionState: MutableState<SelectedRegion>,
    private val cityState: MutableState<UiState>,
) : () -> Unit {
    override fun invoke() {
        val city = regionState.value.city ?: return
        isSaving.value = true
        scope.launch {
            repository.collectSettings { it.copy(cityId = city.id) }
            cityState.value = Chosen(city)
            isSaving.value = false
            @Suppress("UNCHECKED_CAST")
            (onSave as (String, City) -> Unit).invoke(cityId, city)
            snackbarHostState.showSnackbar(repository.context.getString(R.string.city_saved, city.name))
        }
    }
}

/** More → City: the Explore page, and the city page it opens (closing or applying comes back). */
@Composable
fun ExplorePage() {
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val settingsOpen = rememberSaveable { mutableStateOf(false) }
    Scaffold(snackbarHost = { SnackbarHost(snackbar) }, contentWindowInsets = WindowInsets(0)) { pad ->
        if (settingsOpen.value) {
            CitySettingsPage(pad, scope, snackbar) { settingsOpen.value = false }
        } else {
            Column(Modifier.padding(pad)) {
                TextButton({ settingsOpen.value = true }) { Text(stringResource(R.string.city_settings_title)) }
                showMainScreen()
            }
        }
    }
}

@Composable
private fun CitySettingsPage(pad: PaddingValues, scope: CoroutineScope, snackbar: SnackbarHostState, onClose: () -> Unit) {
    val context = LocalContext.current
    val repository = remember(context) { SettingsRepository(context.applicationContext) }
    val stored = repository.storedSettings.collectAsState(null).value
    val cityState = remember { mutableStateOf<UiState>(UiStateLoading) }
    val regionState = remember { mutableStateOf(SelectedRegion(null)) }
    val share = remember { mutableStateOf(false) }
    val shareLevel = remember { mutableIntStateOf(0) }
    val reports = remember { mutableStateOf(false) }
    val reportsLevel = remember { mutableIntStateOf(0) }
    LaunchedEffect(stored, shareLevel.intValue, reportsLevel.intValue) {
        if (stored != null) {
            share.value = stored.shareDemand
            reports.value = stored.mapReportsShare
        }
    }
    val controller = remember(scope, repository) { SettingsController(scope, repository) }
    val isSaving = remember { mutableStateOf(false) }
    CitySettingsContent(
        pad, onClose, LocalAppColors.current, cityState, controller, share, shareLevel, reports, reportsLevel,
        scope, repository, regionState, regionState.value.city != null, { _: Any?, _: Any? -> onClose() },
        stored?.cityId ?: "", isSaving, snackbar,
    )
}
