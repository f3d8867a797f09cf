package ui.offer

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** What the sharing sheet asks consent for: the offers the app reads, or the trips it records. */
enum class SharingMode { OFFERS, TRIPS }

/** The app's own name (its manifest label), which the sheet's points name. */
@Composable
fun appLabel(): String = LocalContext.current.let { it.applicationInfo.loadLabel(it.packageManager).toString() }
