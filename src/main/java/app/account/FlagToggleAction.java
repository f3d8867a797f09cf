/*
 * Callback that writes a fixed value into one MutableState, with kind choosing the value. The
 * value is true, false, null, or the negation of the current Boolean. Kind 17 also switches
 * telemetry reporting to automatic. Each kind touches only the captured state, plus the telemetry
 * setting for kind 17, and always returns Unit.
 */
package app.account;

import app.telemetry.ReportingMode;
import app.telemetry.TelemetryManager;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagToggleAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public FlagToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The same state object is used by every kind, and only the value written differs.
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // Kinds 0, 7, 8, 24 and 25 write true.
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                // Kinds 2, 5, 9, 14, 27 and 28 write null, so they need a state whose type accepts
                // null.
                mutableState.setValue(null);
                return unit;
            case 3:
                // Kinds 3, 15 and 20 write the negation of the current value, so true becomes
                // false. The state must hold a non-null Boolean here, because unboxing null throws
                // NullPointerException.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 9:
                mutableState.setValue(null);
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 14:
                mutableState.setValue(null);
                return unit;
            case 15:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                // The state is cleared before the telemetry mode changes. If setReportingMode
                // throws, the state has already become false.
                TelemetryManager.INSTANCE.setReportingMode(ReportingMode.AUTOMATIC);
                return unit;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 20:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 25:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 27:
                mutableState.setValue(null);
                return unit;
            case 28:
                mutableState.setValue(null);
                return unit;
            default:
                // Any kind outside 0 to 28 also writes false.
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
