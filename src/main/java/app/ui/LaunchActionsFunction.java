/*
 * Launches one coroutine in the given scope when invoked, with stage choosing which task to build.
 * Stage 0 first parses two text states as doubles and starts a PriceCompareTask only if at least
 * one parses. Stages 1 and 2 build a FetchStatusTask and a LicenseCheck, and any other stage
 * builds a ReconcileRunner, each from the repository, the context and all four states. invoke does
 * not wait for the task and returns Unit once launch returns.
 */
package app.ui;

import android.content.Context;
import app.ride.BrokerSessionStore;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlin.text.StringsKt;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchActionsFunction implements Function0 {
    /**
     * Fixed at construction, so one instance always launches the same kind of task.
     */
    public final int stage;
    public final CoroutineScope scope;
    public final MutableState stateA;
    public final MutableState stateB;
    public final BrokerSessionStore repository;
    public final Context context;
    public final MutableState stateC;
    public final MutableState stateD;

    /**
     * This seven-argument form fixes stage at 0, the numeric-input path; any other task needs the
     * constructor that takes a stage.
     */
    public LaunchActionsFunction(CoroutineScope scope, MutableState stateA, MutableState stateB, BrokerSessionStore repository, Context context, MutableState stateC, MutableState stateD) {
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
     * The argument order differs from the other constructor, with repository and context before
     * the states, and any stage outside 0–2 selects ReconcileRunner.
     */
    public LaunchActionsFunction(CoroutineScope scope, BrokerSessionStore repository, Context context, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, int stage) {
        this.stage = stage;
        this.scope = scope;
        this.repository = repository;
        this.context = context;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Every branch copies the fields into locals before building its task, and the task receives
     * them in the same repository, context, A, B, C, D order, except stage 0, which passes the
     * parsed values instead of A and B.
     */
    @Override
    public final Object invoke() {
        switch (stage) {
            case 0: {
                // Starts the task only when at least one of the two inputs parses as a number.
                Double primaryValue = StringsKt.toDoubleOrNull((String) stateA.getValue());
                Double secondaryValue = StringsKt.toDoubleOrNull((String) stateB.getValue());
                if (primaryValue != null || secondaryValue != null) {
                    BrokerSessionStore repository = this.repository;
                    MutableState stateC = this.stateC;
                    MutableState stateD = this.stateD;
                    Context context = this.context;
                    PriceCompareTask block = new PriceCompareTask(primaryValue, repository, secondaryValue, context, stateC, stateD, null);
                    // EmptyCoroutineContext adds nothing to the scope's own context, and
                    // CoroutineStart.DEFAULT schedules the block to run right away.
                    BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                BrokerSessionStore repository = this.repository;
                MutableState stateB = this.stateB;
                MutableState stateC = this.stateC;
                MutableState stateD = this.stateD;
                Context context = this.context;
                MutableState stateA = this.stateA;
                // Unlike stage 0, this stage launches without reading or checking any state first.
                FetchStatusTask task = new FetchStatusTask(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                return Unit.INSTANCE;
            }
            case 2: {
                BrokerSessionStore repository = this.repository;
                MutableState stateB = this.stateB;
                MutableState stateC = this.stateC;
                MutableState stateD = this.stateD;
                Context context = this.context;
                MutableState stateA = this.stateA;
                LicenseCheck check = new LicenseCheck(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, check);
                return Unit.INSTANCE;
            }
            default: {
                BrokerSessionStore repository = this.repository;
                MutableState stateB = this.stateB;
                MutableState stateC = this.stateC;
                MutableState stateD = this.stateD;
                Context context = this.context;
                MutableState stateA = this.stateA;
                ReconcileRunner runner = new ReconcileRunner(repository, context, stateA, stateB, stateC, stateD, null);
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, runner);
                return Unit.INSTANCE;
            }
        }
    }
}
