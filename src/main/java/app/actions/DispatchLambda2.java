/*
 * Two-argument composable callback that shows one of three screens: mode 1 opens
 * OfferUiSupport.CostEntryDialog, mode 0 opens AppComposablesKt.ReportDetailDialog, and any other
 * mode opens OfferUiSupport.MainScreen. The three object fields and two callbacks are stored
 * loosely typed, and invoke casts them back according to mode.
 */
package app.actions;

import app.sentinel.ui.AppComposablesKt;
import app.earnings.EarningsData;
import java.io.Serializable;
import java.time.ZoneId;
import ui.offer.OfferUiSupport;
import app.ride.ProfileRepository;
import app.ride.SettingsRepository;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DispatchLambda2 implements Function2 {

    public final int mode;

    public final Object target;

    /**
     * Holds a String name in modes 1 and 0 and a ProfileRepository in other modes.
     */
    public final Object name;

    /**
     * Holds a String id in mode 1, a ZoneId in mode 0 and a Long otherwise.
     */
    public final Serializable zone;

    public final Function0 onChange;

    public final kotlin.Function onDone;

    public DispatchLambda2(
            final Object target,
            final Object name,
            final Serializable zone,
            final Function0 onChange,
            final Function0 onDone,
            final int mask, final int mode) {
        this.mode = mode;
        this.target = target;
        this.name = name;
        this.zone = zone;
        this.onChange = onChange;
        this.onDone = onDone;
    }

    /**
     * Fixes mode to 1 and takes onDone before onChange, the reverse of the other constructor.
     */
    public DispatchLambda2(
            final EarningsData earningsData,
            final String name,
            final String id,
            final Function3 onDone,
            final Function0 onChange,
            int mask) {
        this.mode = 1;
        this.target = earningsData;
        this.name = name;
        this.zone = id;
        this.onDone = onDone;
        this.onChange = onChange;
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        // A field whose stored type does not match the cast for this mode fails with
        // ClassCastException when invoked.
        switch (mode) {
            case 1: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // onDone must be a Function3 here, which the second constructor supplies; every
                // case passes updateChangedFlags(1) as its final argument.
                OfferUiSupport.CostEntryDialog((EarningsData) target, (String) name, (String) zone, (Function3) onDone, onChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                AppComposablesKt.ReportDetailDialog((DayReport) target, (String) name, (ZoneId) zone, onChange, (Function0) onDone, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                OfferUiSupport.MainScreen((SettingsRepository) target, (ProfileRepository) name, (Long) zone, onChange, (Function0) onDone, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }

}
