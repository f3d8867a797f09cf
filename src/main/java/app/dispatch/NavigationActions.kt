package app.dispatch

import androidx.compose.ui.platform.UriHandler

/** What the screens open pages with: Compose's [UriHandler] (the browser, or a run's stand-in). */
typealias NavigationActions = UriHandler
