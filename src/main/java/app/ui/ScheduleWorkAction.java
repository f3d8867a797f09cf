/*
 * Adapts C_2.j to a two-argument function that takes a p_2 composer and an Integer. It forwards
 * the stored Report and Function0 on every call.
 */
package app.ui;

import androidx.work.C_2;
import app.decline.Report;
import P.d_2;
import P.p_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScheduleWorkAction implements Function2 {
    public final Function0 action;
    /**
     * Selects the switch branch in invoke; every value makes the same call.
     */
    public final int switchIndex;
    public final Report workRequest;

    public ScheduleWorkAction(Report report, Function0 action, int i, int i2) {
        this.switchIndex = i2;
        this.workRequest = report;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.switchIndex) {
            case 0:
                // The last argument is always d_2.d0(1); the received Integer is not part of the
                // call.
                C_2.j(this.workRequest, this.action, composer, d_2.d0(1));
                return Unit.INSTANCE;
            default:
                C_2.j(this.workRequest, this.action, composer, d_2.d0(1));
                return Unit.INSTANCE;
        }
    }
}
