package app.site

/** The snackbar host of the current-shift card (DeclineListItem), under R8's name. */
typealias SiteInfo = androidx.compose.material3.SnackbarHostState
