package app.actions;

import app.sentinel.ui.AppComposablesKt;
import app.earnings.EarningsData;
import java.io.Serializable;
import java.time.ZoneId;
import ui.offer.OfferComposables;
import app.ride.ProfileRepository;
import app.ride.SettingsRepository;

/**
 * Runs one of three dialogs or screens, chosen by mode, with the stored fields cast to that
 * branch's parameter types. A field holding another type throws ClassCastException on invoke.
 */
public final class DispatchLambda2 implements J4.e_2 {

    public final int mode;

    public final Object target;

    public final Object name;

    public final Serializable zone;

    public final J4.a_2 onChange;

    public final w4.d_2 onDone;

    public DispatchLambda2(
            final Object target,
            final Object name,
            final Serializable zone,
            final J4.a_2 onChange,
            final J4.a_2 onDone,
            final int mode, final int i) {
        this.mode = i;
        this.target = target;
        this.name = name;
        this.zone = zone;
        this.onChange = onChange;
        this.onDone = onDone;
    }

    /**
     * This form always selects mode 1, the price-edit dialog, and stores id in zone.
     */
    public DispatchLambda2(
            final EarningsData earningsData,
            final String name,
            final String id,
            final J4.f_2 onDone,
            final J4.a_2 onChange,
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
        switch (mode) {
            case 1: {
                final P.p_2 composer = (P.p_2) o;
                ((Integer) o2).intValue();
                // This branch passes onDone before onChange, while the other two pass onChange
                // first. Keep each order when editing.
                OfferComposables.EditPriceDialog((EarningsData) target, (String) name, (String) zone, (J4.f_2) onDone, onChange, composer, P.d_2.d0(1));
                return w4.s_2.a;
            }
            case 0: {
                final P.p_2 composer = (P.p_2) o;
                ((Integer) o2).intValue();
                AppComposablesKt.ReportDetailDialog((DayReport) target, (String) name, (ZoneId) zone, onChange, (J4.a_2) onDone, composer, P.d_2.d0(1));
                return w4.s_2.a;
            }
            // Covers every mode other than 0 and 1.
            default: {
                final P.p_2 composer = (P.p_2) o;
                ((Integer) o2).intValue();
                OfferComposables.MainScreen((SettingsRepository) target, (ProfileRepository) name, (Long) zone, onChange, (J4.a_2) onDone, composer, P.d_2.d0(1));
                return w4.s_2.a;
            }
        }
    }

}
