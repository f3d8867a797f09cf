package app.actions;

import app.ui.AppHelpers;

import java.time.ZoneId;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ZoneInvoker implements Function2 {
    public final String title;
    public final long time;
    public final ZoneId zone;
    public final Function1 onChange;
    public final boolean readOnly;
    public final int kind;
    public final int index;

    /**
     * kind serves as the mask given to d0, and index is passed unchanged as showDateTimeField's
     * final argument.
     */
    public ZoneInvoker(String str, long j, ZoneId zoneId, Function1 function1, boolean z, int i, int i2) {
        this.title = str;
        this.time = j;
        this.zone = zoneId;
        this.onChange = function1;
        this.readOnly = z;
        this.kind = i;
        this.index = i2;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        ((Number) changedArg).getClass();
        // The low bit is set before d0, e.g. kind 0 becomes 1.
        int $dirty = RecomposeScopeImplKt.updateChangedFlags(this.kind | 1);
        AppHelpers.showDateTimeField(this.title, this.time, this.zone, this.onChange, this.readOnly, $composer, $dirty, this.index);
        return Unit.INSTANCE;
    }
}
