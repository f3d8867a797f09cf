package app.detect

import androidx.compose.ui.graphics.vector.ImageVector

/** The filled microphone icon of the voice button, built on first use (ComposableLambdas). */
var cachedMicIcon: ImageVector? = null
