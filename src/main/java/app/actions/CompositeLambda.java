package app.actions;

import java.time.ZoneId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import advisor.AdviceScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Forwards its seven values to TimeZoneDialog in constructor order. Because first through fourth
 * keep their positions, swapping two actions at construction swaps their roles in the dialog.
 */
public final class CompositeLambda implements Function2 {
    public final CardData context;
    public final ZoneId zone;
    public final Function1 callback;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    public final Function0 fourth;

    public CompositeLambda(CardData cardData, ZoneId zoneId, Function1 callback, Function0 first, Function0 second, Function0 third, Function0 fourth, int changed) {
        this.context = cardData;
        this.zone = zoneId;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        AdviceScreensKt.TimeZoneDialog(this.context, this.zone, this.callback, this.first, this.second, this.third, this.fourth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
