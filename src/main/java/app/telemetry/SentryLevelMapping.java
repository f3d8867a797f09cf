package app.telemetry;

import io.sentry.q1_2;

public abstract class SentryLevelMapping {
    /**
     * Indexed by level ordinal: FATAL gives 1, WARNING 2, and every other level 0.
     */
    public static final int[] $SwitchMap$io$sentry$q1_2;

    static {
        int[] map = new int[q1_2.values().length];
        try {
            map[q1_2.FATAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[q1_2.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$sentry$q1_2 = map;
    }
}
