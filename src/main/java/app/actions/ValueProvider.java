/*
 * Supplies initial Compose state from TaxSettings: mode 0 wraps salesTaxRegistered and any other
 * mode wraps salesTaxLabel.
 */
package app.actions;

import app.earnings.TaxSettings;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {

    public final TaxSettings source;
    public final int mode;

    public ValueProvider(TaxSettings tax, final int mode) {
        this.mode = mode;
        this.source = tax;
    }

    @Override
    public Object invoke() {
        // Each call creates a new state with structural equality, so writing an equal value later
        // does not count as a change.
        return switch (mode) {
            case 0:
                yield SnapshotStateKt.mutableStateOf(source.salesTaxRegistered, SnapshotStateKt.structuralEqualityPolicy());
            default:
                yield SnapshotStateKt.mutableStateOf(source.salesTaxLabel, SnapshotStateKt.structuralEqualityPolicy());
        };
    }
}
