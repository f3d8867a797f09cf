package app.ui;

import widgets.Widgets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    public ComposeWrapper(final String tag, final String label,
        final Object content, final kotlin.Function modifier,
        final int flags, final int index, final int kind) {
        super();
        this.kind = kind;
        this.tag = tag;
        this.label = label;
        this.value = content;
        this.modifier = modifier;
        this.flags = flags;
        this.index = index;
    }

    public final int kind;
    public final String tag;
    public final String label;
    public final Object value;
    public final kotlin.Function modifier;
    public final int flags;
    public final int index;

    @Override
    public final Object invoke(final Object o, final Object a) {
        // Kind 0 needs a String value and a Function0 modifier. Every other kind needs ComposableLambda for
        // both. Pairing the wrong kind with the wrong objects throws ClassCastException.
        switch (this.kind) {
            case 0 -> {
                final Composer composer = (Composer) o;
                ((Number) a).intValue();
                androidx.work.C_2.l(this.tag, this.label, (String) this.value,
                    (Function0) this.modifier, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), this.index);
                return Unit.INSTANCE;
            }
            default -> {
                final Composer composer = (Composer) o;
                ((Number) a).intValue();
                Widgets.readinessCard(this.tag, this.label,
                    (ComposableLambda) this.value,
                    (ComposableLambda) this.modifier, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), this.index);
                return Unit.INSTANCE;
            }
        }
    }
}
