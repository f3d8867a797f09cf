package app.ui

import androidx.compose.material3.SnackbarHostState as DialogHost

// Shows either the first or the second text on the host, depending on the flag.
private suspend fun conditionalSend(store: DialogHost, useFirst: Boolean, firstText: String, secondText: String) {
    // Exactly one of the two texts is shown per call, never both.
    store.showSnackbar(if (useFirst) firstText else secondText)
}
