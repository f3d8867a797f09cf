/*
 * Orders one of three record types, chosen by field: 0 compares WarmCarRun by atMs, 1 compares
 * ZoneStat by avgPerHour, and any other value compares CollectedRide by atMs.
 */
package app.ui;

import app.decline.WarmCarRun;
import app.decline.ZoneStat;
import app.earnings.CollectedRide;
import java.util.Comparator;

public final class ComparatorByField implements Comparator {
    public final int field;

    public ComparatorByField(int field) {
        this.field = field;
    }

    @Override
    public final int compare(Object object, Object object2) {
        // Every case passes the second argument's value first and the first argument's value
        // second, so the sign is whatever C_2.b returns for that swapped pair. An object of the
        // wrong type throws ClassCastException.
        switch (this.field) {
            case 0: {
                WarmCarRun warmCarRun2 = (WarmCarRun)object;
                WarmCarRun warmCarRun = (WarmCarRun)object2;
                return app.earnings.util.C_2.b(warmCarRun.atMs, warmCarRun2.atMs);
            }
            case 1: {
                ZoneStat zoneStat = (ZoneStat)object;
                ZoneStat zoneStat2 = (ZoneStat)object2;
                return app.earnings.util.C_2.b(zoneStat2.avgPerHour, zoneStat.avgPerHour);
            }
            default: {
                CollectedRide collectedRide = (CollectedRide)object;
                CollectedRide collectedRide2 = (CollectedRide)object2;
                return app.earnings.util.C_2.b(collectedRide2.atMs, collectedRide.atMs);
            }
        }
    }
}
