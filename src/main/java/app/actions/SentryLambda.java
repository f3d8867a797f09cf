package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda with no kind. Neither the constructor's changed value nor the incoming one is
 * used, and the flags always start from 1.
 */
public final class SentryLambda implements Function2 {
    public final String dsn;
    public final String release;
    public final double sampleRate;
    public final Modifier.Companion config;

    public SentryLambda(String dsn, String release, double sampleRate, Modifier.Companion companion, int changed) {
        this.dsn = dsn;
        this.release = release;
        this.sampleRate = sampleRate;
        this.config = companion;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        io.sentry.config.a_2.m(this.dsn, this.release, this.sampleRate, this.config, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
