package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.earnings.GoalProgress;
import app.earnings.Goals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for one io.sentry.config.a_2 call. Fields are passed in declaration order,
 * and only flags feeds the changed value.
 */
public final class SentryConfigLambda implements Function2 {
    public final int kind;
    public final GoalProgress dsn;
    public final Goals environment;
    public final Long sampleRate;
    public final long startTime;
    public final long endTime;
    public final String name;
    public final int flags;

    public SentryConfigLambda(GoalProgress goalProgress, Goals goals, Long value, long startTime, long endTime, String name, int flags, int kind) {
        this.kind = kind;
        this.dsn = goalProgress;
        this.environment = goals;
        this.sampleRate = value;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.flags = flags;
    }

    /**
     * Every kind reaches the same overload.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 0:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            default:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
        }
        return unit;
    }

    public final Unit invoke(Composer composer, int changed) {
        // flags | 1 keeps bit 0 set, e.g. flags 6 becomes 7 before updating.
        io.sentry.config.a_2.i(this.dsn, this.environment, this.sampleRate, this.startTime, this.endTime, this.name, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
