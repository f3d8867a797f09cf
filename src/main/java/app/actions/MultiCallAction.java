/*
 * Four constructors fill the same untyped fields in different orders, and the casts in each invoke
 * case hold only for the matching constructor. Kinds 0, 3 and 5 read first, second and third in
 * that order. Kinds 1 and 2 read a String from first and a view model or config from second. Kind
 * 4 reads a list, the int and a lambda, and kind 6 reads two strings and a Modifier.
 */
package app.actions;

import app.account.AccountViewModel;
import app.account.NetworkConfig;
import app.account.VouchScreens;
import app.home.HomeScreenState;
import app.sentinel.ui.AppComposablesKt;
import app.ui.ComposeScreens;
import app.ui.PreviewContent;
import app.ui2.AppUi;
import app.widgets.Buttons;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable callback shared by several call sites; kind selects the composable that is re-invoked.
public final class MultiCallAction implements Function2 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * For most kinds this carries the caller's change flags, but for kind 4 it is an ordinary
     * argument of SelectableListWithFooter and for kind 6 the last argument of ButtonRow.
     */
    public final int changed;

    public MultiCallAction(Object first, Object second, kotlin.Function third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    public MultiCallAction(Object second, String first, Function0 third, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind at 6, which invoke handles in its default branch. The Modifier goes into second
     * and the second string into third, which matches the casts there.
     */
    public MultiCallAction(String first, String third, Modifier second, int flags, int changed) {
        this.kind = 6;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Fixes kind at 4; changed keeps the caller's int so it can be passed on as data and not as
     * flags.
     */
    public MultiCallAction(ArrayList first, int changed, Function1 second, ComposableLambda third, int flags) {
        this.kind = 4;
        this.first = first;
        this.changed = changed;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        int $changedRaw;
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Setting the lowest bit of the stored flags before updateChangedFlags follows the
                // Compose convention for a forced recomposition of the saved call.
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                io.sentry.config.a_2.z((String) this.first, (Modifier) this.second, (ComposableLambda) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                VouchScreens.VouchSection((AccountViewModel) this.second, (String) this.first, (Function0) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                VouchScreens.ProfileContent((NetworkConfig) this.second, (String) this.first, (Function0) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppUi.showHomeScreen((HomeScreenState) this.first, (Function1) this.second, (ComposableLambda) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Kind 4 uses the constant 3073 and not the stored field, because that field holds
                // a data value here.
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(3073);
                ComposeScreens.SelectableListWithFooter((ArrayList) this.first, this.changed, (Function1) this.second, (ComposableLambda) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppComposablesKt.PaymentMethodSection((PreviewContent) this.first, (Function0) this.second, (Function0) this.third, $composer, $changedRaw);
                return Unit.INSTANCE;
            }
            // Any kind not listed above, 6 included, reaches ButtonRow with flags of 1, and the
            // stored int is passed after the composer.
            default: {
                Composer $composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                $changedRaw = RecomposeScopeImplKt.updateChangedFlags(1);
                Buttons.ButtonRow((String) this.first, (String) this.third, (Modifier) this.second, $composer, $changedRaw, this.changed);
                return Unit.INSTANCE;
            }
        }
    }
}
