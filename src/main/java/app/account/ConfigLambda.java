/*
 * Restart lambda that calls VouchScreens.UserCard again with the captured repository, item and
 * callback whenever Compose recomposes that scope.
 */
package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigLambda implements Function2 {
    public final AccountRepository viewModel;
    public final org.json.JSONObject item;
    public final Function0 onAction;
    public final int flags;
    public final int changed;

    public ConfigLambda(AccountRepository viewModel, org.json.JSONObject item, Function0 onAction, int flags, int changed) {
        this.viewModel = viewModel;
        this.item = item;
        this.onAction = onAction;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The integer second argument is only cast and otherwise ignored. A value that is not an
        // Integer would throw ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // flags gets its low bit set before updateChangedFlags adjusts it, as Compose restart
        // lambdas do. changed is forwarded as captured.
        VouchScreens.UserCard(this.viewModel, this.item, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
        return Unit.INSTANCE;
    }
}
