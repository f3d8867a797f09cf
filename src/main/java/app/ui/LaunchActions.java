/*
 * Starts one of three jobs in the coroutine scope, picked by stage. Stage 0 launches
 * LoadAccessState, stage 1 launches LoadExportResultLambda, and any other value launches
 * LoadSetupStatusTask. The last two set the visible state to true before launching.
 */
package app.ui;

import android.content.Context;
import app.decline.Schedule;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

public final class LaunchActions
implements Function0 {
    public final int stage;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState visible;
    public final MutableState loading;

    /**
     * Fixes stage at 0. Its argument order (scope, context, visible, loading) differs from the
     * five-argument constructor below (scope, visible, context, loading, stage).
     */
    public LaunchActions(CoroutineScope scope, Context context, MutableState visible, MutableState loading) {
        this.scope = scope;
        this.context = context;
        this.visible = visible;
        this.loading = loading;
        this.stage = 0;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = this.scope;
        switch (this.stage) {
            case 0: {
                // Reading AccessibilityFallback.schedule runs that class's static initialization
                // if it has not run yet. Here visible is not changed; it is handed to the job
                // instead.
                Schedule schedule = AccessibilityFallback.schedule;
                BuildersKt.launch$default(coroutineScope, null, null, new LoadAccessState(this.context, null, this.visible, this.loading, null), 3, null);
                return unit;
            }
            case 1: {
                MutableState mutableState = this.visible;
                // visible becomes true on the calling thread before the job is launched, so it is
                // already set when the job begins.
                mutableState.setValue((Object)true);
                BuildersKt.launch$default(coroutineScope, null, null, new LoadExportResultLambda(this.context, this.loading, mutableState, null), 3, null);
                return unit;
            }
            default: {
                MutableState mutableState = this.visible;
                mutableState.setValue((Object)true);
                BuildersKt.launch$default(coroutineScope, null, null, new LoadSetupStatusTask(this.context, this.loading, mutableState, null), 3, null);
                return unit;
            }
        }
    }

    public LaunchActions(CoroutineScope coroutineScope, MutableState mutableState, Context context, MutableState mutableState2, int n) {
        this.stage = n;
        this.scope = coroutineScope;
        this.visible = mutableState;
        this.context = context;
        this.loading = mutableState2;
    }

}
