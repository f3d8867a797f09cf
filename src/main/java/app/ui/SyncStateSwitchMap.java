/*
 * Fills a SyncState-sized table with case numbers 1–5 at indexes 1, 2, 4, 5 and 6. Indexes 0 and 3
 * keep the value 0. The table is then stored for switches that index it by ordinal.
 */
package app.ui;

import app.decline.SyncState;

// Ordinal-to-case table for switches over SyncState.
public abstract class SyncStateSwitchMap {
    public static final int[] $SwitchMap$app$decline$SyncState;

    static {
        // SyncState needs at least seven constants, or the write to index 6 throws
        // ArrayIndexOutOfBoundsException during class initialisation. Reading UP_TO_DATE in each
        // try does not change which slot is written.
        int[] mapping = new int[SyncState.values().length];
        try {
            SyncState upToDate = SyncState.UP_TO_DATE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SyncState upToDate = SyncState.UP_TO_DATE;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SyncState upToDate = SyncState.UP_TO_DATE;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SyncState upToDate = SyncState.UP_TO_DATE;
            mapping[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SyncState upToDate = SyncState.UP_TO_DATE;
            mapping[6] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$decline$SyncState = mapping;
    }
}
