package app.ui;

import android.content.Context;
import app.ride.BrokerSessionStore;
import functions.Function0;
import kotlin.Unit;
import kotlinx.BuildersKt;
import text.StringsKt;

/**
 * One action class for four tasks. stage picks the task started in scope: 0 price comparison, 1
 * status fetch, 2 license check, anything else reconciliation.
 */
public final class LaunchActionsFunction implements Function0 {
    public final int stage;
    public final Y4.e_2 scope;
    public final P.a0_2 stateA;
    public final P.a0_2 stateB;
    public final BrokerSessionStore repository;
    public final Context context;
    public final P.a0_2 stateC;
    public final P.a0_2 stateD;

    /**
     * This constructor always sets stage to 0, so its instances only ever run the price
     * comparison.
     */
    public LaunchActionsFunction(Y4.e_2 scope, P.a0_2 stateA, P.a0_2 stateB, BrokerSessionStore repository, Context context, P.a0_2 stateC, P.a0_2 stateD) {
        this.stage = 0;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.repository = repository;
        this.context = context;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Its argument order differs from the other constructor, so match stateA to stateD by position
     * with care when switching between them.
     */
    public LaunchActionsFunction(Y4.e_2 scope, BrokerSessionStore repository, Context context, P.a0_2 stateA, P.a0_2 stateB, P.a0_2 stateC, P.a0_2 stateD, int stage) {
        this.stage = stage;
        this.scope = scope;
        this.repository = repository;
        this.context = context;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke() {
        switch (stage) {
            case 0: {
                // Starts the task only when at least one of the two inputs parses as a number.
                Double primaryValue = StringsKt.toDoubleOrNull((String) stateA.getValue());
                Double secondaryValue = StringsKt.toDoubleOrNull((String) stateB.getValue());
                // Either parsed value may still be null here, and the task receives both exactly
                // as parsed, so it must handle a missing one.
                if (primaryValue != null || secondaryValue != null) {
                    BrokerSessionStore repository = this.repository;
                    P.a0_2 stateC = this.stateC;
                    P.a0_2 stateD = this.stateD;
                    Context context = this.context;
                    PriceCompareTask block = new PriceCompareTask(primaryValue, repository, secondaryValue, context, stateC, stateD, null);
                    // invoke returns Unit straight after handing the task over and never waits for
                    // its result; the other branches do the same.
                    BuildersKt.x(scope, null, null, block, 3);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                BrokerSessionStore repository = this.repository;
                P.a0_2 stateB = this.stateB;
                P.a0_2 stateC = this.stateC;
                P.a0_2 stateD = this.stateD;
                Context context = this.context;
                P.a0_2 stateA = this.stateA;
                FetchStatusTask task = new FetchStatusTask(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.x(scope, null, null, task, 3);
                return Unit.INSTANCE;
            }
            case 2: {
                BrokerSessionStore repository = this.repository;
                P.a0_2 stateB = this.stateB;
                P.a0_2 stateC = this.stateC;
                P.a0_2 stateD = this.stateD;
                Context context = this.context;
                P.a0_2 stateA = this.stateA;
                LicenseCheck check = new LicenseCheck(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.x(scope, null, null, check, 3);
                return Unit.INSTANCE;
            }
            // Any stage other than 0, 1 or 2 lands here, so an unexpected stage runs
            // reconciliation rather than failing.
            default: {
                BrokerSessionStore repository = this.repository;
                P.a0_2 stateB = this.stateB;
                P.a0_2 stateC = this.stateC;
                P.a0_2 stateD = this.stateD;
                Context context = this.context;
                P.a0_2 stateA = this.stateA;
                ReconcileRunner runner = new ReconcileRunner(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.x(scope, null, null, runner, 3);
                return Unit.INSTANCE;
            }
        }
    }
}
