/*
 * Composable callback that draws the service-status view by handing its nine stored values to
 * AppUi.showServiceStatus in one call. The change-mask argument is only checked to be a non-null
 * Integer and its value is never read, so there is no skip path and every invocation calls
 * through.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeUpdater;
import functions.Callback;
import functions.Function2;
import app.decline.Degraded;
import app.decline.FeatureFlags;
import app.decline.FeatureState;
import app.decline.FeatureState2;
import app.decline.FeatureStatus;
import app.ui2.AppUi;
import core.Unit;

public final class ContentRenderer implements Function2 {
    public final FeatureFlags dataSource;
    public final long durationMillis;
    public final boolean compact;
    public final boolean visible;
    public final FeatureState uiState;
    public final FeatureStatus config;
    public final Degraded layout;
    public final FeatureState2 style;
    public final Callback onClick;

    public ContentRenderer(FeatureFlags featureFlags, FeatureState featureState, FeatureStatus featureStatus, Degraded degraded, FeatureState2 featureState2, long j, boolean z, boolean z2, Callback callback, int i) {
        this.dataSource = featureFlags;
        this.uiState = featureState;
        this.config = featureStatus;
        this.layout = degraded;
        this.style = featureState2;
        this.durationMillis = j;
        this.compact = z;
        this.visible = z2;
        this.onClick = callback;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags come from a fixed constant, not from the incoming mask, so every call passes
        // the same value.
        int changedFlags = ComposeUpdater.changedFlags(100663297);
        AppUi.showServiceStatus(this.dataSource, this.uiState, this.config, this.layout, this.style, this.durationMillis, this.compact, this.visible, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
