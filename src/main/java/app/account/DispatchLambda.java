/*
 * Composable restart lambda that stores one target, one payload and an int, and sends them to one
 * of seven composables chosen by kind. The int plays different roles per branch. In some branches
 * it is change flags with the low bit set. In others it is an ordinary argument, or a trailing
 * argument after constant change flags. The four constructors differ only in argument order and in
 * which kind they fix. Callers must pair each kind with matching target and payload types.
 */
package app.account;

import android.content.Context;

import app.decline.DiagnosticReport;
import app.sentinel.ui.AppComposablesKt;
import app.ui.ComposeScreens;
import app.ui.DoneState;
import app.ui.ForecastScreensKt;
import app.ui.RequestsViewModel;
import app.ui2.AppUi;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class DispatchLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int flags;

    /**
     * Generic form that stores the given kind. target and payload must have the types that kind
     * casts them to.
     */
    public DispatchLambda(int changed, int flags, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }

    /**
     * Fixes kind 5. target is the RequestsViewModel and payload the Function1 handed to ChoiceRow.
     */
    public DispatchLambda(RequestsViewModel target, int flags, Function1 payload, int changed) {
        this.kind = 5;
        this.target = target;
        this.flags = flags;
        this.payload = payload;
    }

    /**
     * Same fields as the first constructor, in another argument order.
     */
    public DispatchLambda(Object target, int flags, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }

    /**
     * Fixes kind 1. Both strings go to showLabeledValue, with target first and payload second.
     */
    public DispatchLambda(String target, int flags, int changed, String payload) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both fields are read once into locals, and each case then casts them to its own types.
        Object obj3 = this.payload;
        Object obj4 = this.target;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here flags acts as change flags, and its low bit is set.
                VouchScreens.VerificationContent((AccountRepository) obj4, (Context) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here flags is an ordinary argument to showLabeledValue, and the change flags are
                // a fixed constant.
                ForecastScreensKt.showLabeledValue((String) obj4, (String) obj3, this.flags, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // flags is passed as the last argument after the constant change flags. payload
                // must be a Set.
                AppUi.showOfferSummary((DiagnosticReport) obj4, (Set) obj3, composer3, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same layout as kind 2. target must be a String and payload a Modifier.
                io.sentry.config.a_2.e((String) obj4, (Modifier) obj3, composer4, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                // payload must be a Boolean. In this branch flags again serves as change flags
                // with the low bit set.
                io.sentry.config.a_2.r((String) obj4, (Boolean) obj3, composer5, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                // As in kind 1, flags is passed through as a plain int argument.
                ComposeScreens.ChoiceRow((RequestsViewModel) obj4, this.flags, (Function1) obj3, composer6, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Any kind above 5, or negative, reaches this branch. target must be a DoneState
                // and payload a Function0.
                AppComposablesKt.SubscriptionSection((DoneState) obj4, (Function0) obj3, composer7, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
