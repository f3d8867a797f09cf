package app.ui

import P.a0_2
import P.f0_2
import androidx.lifecycle.U_2
import androidx.lifecycle.w_2

class VisibilityGate(
    private val lifecycleOwner: w_2,
    private val visibleFlow: a0_2<Boolean>,
    private val callback: f0_2,
) {
    suspend fun run() {
        // Nothing is registered when the flow already reports visible.
        if (!visibleFlow.value) U_2.i(lifecycleOwner, CounterTicker(callback))
    }
}
