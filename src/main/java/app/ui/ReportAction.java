/*
 * Toggles a departure status through a callback. kind picks TOOK (0), PASSED (1) or READER_MISSED
 * (any other value). onResult receives null when that status is already current, and the status
 * itself otherwise.
 */
package app.ui;

import app.ride.DepartureStatus;

public final class ReportAction
implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 onResult;
    public final DepartureStatus status;

    public ReportAction(kotlin.jvm.functions.Function1 callback, DepartureStatus departureStatus, int n) {
        this.kind = n;
        this.onResult = callback;
        this.status = departureStatus;
    }

    @Override
    public final Object invoke() {
        // With status TOOK, kind 0 sends null and kind 1 sends PASSED. With status null, every
        // kind sends its own status.
        switch (this.kind) {
            case 0: {
                DepartureStatus departureStatus2 = DepartureStatus.TOOK;
                DepartureStatus departureStatus3 = this.status == departureStatus2 ? null : departureStatus2;
                this.onResult.invoke((Object)departureStatus3);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                DepartureStatus departureStatus2 = DepartureStatus.PASSED;
                DepartureStatus departureStatus4 = this.status == departureStatus2 ? null : departureStatus2;
                this.onResult.invoke((Object)departureStatus4);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                DepartureStatus departureStatus2 = DepartureStatus.READER_MISSED;
                DepartureStatus departureStatus5 = this.status == departureStatus2 ? null : departureStatus2;
                this.onResult.invoke((Object)departureStatus5);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
