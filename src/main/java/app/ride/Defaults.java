/*
 * Holds two process-wide MutableStateFlows in static fields: configState starts at null and
 * pingCheck starts at false.
 */
package app.ride;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class Defaults {
   public static final MutableStateFlow<RemoteConfig> configState = StateFlowKt.MutableStateFlow(null);

   public static final MutableStateFlow<Boolean> pingCheck = StateFlowKt.MutableStateFlow(Boolean.FALSE);
}
