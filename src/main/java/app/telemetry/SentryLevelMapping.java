/*
 * Table from SentryLevel ordinal to a switch case number: FATAL is 1, WARNING is 2, and every
 * other level is 0. Each assignment has its own try, so a level the runtime enum lacks leaves its
 * slot at 0.
 */
package app.telemetry;

import io.sentry.SentryLevel;

public abstract class SentryLevelMapping {
    public static final int[] $SwitchMap$io$sentry$SentryLevel;

    static {
        int[] map = new int[SentryLevel.values().length];
        try {
            map[SentryLevel.FATAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SentryLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$sentry$SentryLevel = map;
    }
}
