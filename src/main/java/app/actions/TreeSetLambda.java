package app.actions;

import java.util.TreeSet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import advisor.AdviceScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both kinds render the same TagList with the stored set. The set is handed over as-is and is not
 * copied here.
 */
public final class TreeSetLambda implements Function2 {
    public final int kind;
    public final TreeSet set;

    public TreeSetLambda(TreeSet treeSet, int changed, int kind) {
        this.kind = kind;
        this.set = treeSet;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.kind) {
            case 0:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
            default:
                unit = invoke((Composer) composer, ((Integer) changed).intValue());
                break;
        }
        return unit;
    }

    /**
     * The changed flags start from 1 alone. The incoming changed value is not used.
     */
    public final Unit invoke(Composer composer, int changed) {
        switch (this.kind) {
            case 0:
                AdviceScreensKt.TagList(this.set, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                AdviceScreensKt.TagList(this.set, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
