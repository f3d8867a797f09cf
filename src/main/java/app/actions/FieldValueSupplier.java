/*
 * Produces a Compose mutable state seeded from an optional EarningEntry, with kind picking the
 * field. Kind 0 gives the other name, 1 gives the tips flag, and any other value gives the trip
 * count as text. Each state uses structural equality, so writing an equal value does not count as
 * a change.
 */
package app.actions;

import app.earnings.EarningEntry;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

public final class FieldValueSupplier implements Function0 {

    public final int kind;
    public final EarningEntry source;

    public FieldValueSupplier(EarningEntry source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        String text;
        boolean included;
        switch (this.kind) {
            case 0:
                EarningEntry entry = this.source;
                String otherName;
                // A missing entry and a missing otherName both end as "", so the text state never
                // starts as null.
                if (entry == null) {
                    otherName = null;
                } else {
                    otherName = entry.otherName;
                }

                if (otherName == null) {
                    text = "";
                } else {
                    text = otherName;
                }

                return SnapshotStateKt.mutableStateOf(text, SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                EarningEntry tipsEntry = this.source;
                if (tipsEntry == null) {
                    // With no entry the flag starts true; otherwise it copies tipsIncluded.
                    included = true;
                } else {
                    included = tipsEntry.tipsIncluded;
                }

                return SnapshotStateKt.mutableStateOf(included, SnapshotStateKt.structuralEqualityPolicy());
            default:
                entry = this.source;
                String tripsText;
                // A null entry or null trips gives "", and any other count goes through toString,
                // so 12 becomes "12".
                if (entry == null) {
                    tripsText = null;
                } else {
                    Integer trips = entry.trips;
                    if (trips == null) {
                        tripsText = null;
                    } else {
                        tripsText = trips.toString();
                    }
                }

                if (tripsText == null) {
                    text = "";
                } else {
                    text = tripsText;
                }

                return SnapshotStateKt.mutableStateOf(text, SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
