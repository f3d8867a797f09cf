package app.setup

import app.ui.SetupSummary

/**
 * The setup item card's progress bar (R8's lambda group, kind 2): item [index] of the summary's
 * required steps, as a share from 0 to 1.
 */
class SetupProgress(private val state: SetupSummary, private val index: Int, private val kind: Int) : () -> Float {
    override fun invoke(): Float =
        if (state.requiredTotal > 0) (index.toFloat() / state.requiredTotal).coerceIn(0f, 1f) else 1f
}
