/*
 * Composable callback that shows the statistics section for a captured database by calling
 * AppUi.showStatsSection. Both switch branches make the identical call with changed flags derived
 * from 1, so the mode value does not change the output.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeUpdater;
import functions.Function2;
import app.ui2.AppUi;
import com.galletia.ridesentinel.data.AppDb;
import core.Unit;

public final class DatabaseInitializer implements Function2 {
    public final AppDb database;
    public final int mode;

    public DatabaseInitializer(AppDb appDb, int i, int i2) {
        this.mode = i2;
        this.database = appDb;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        AppDb appDb = this.database;
        // Both arguments are cast: the second must be a non-null Integer, though its value is
        // never used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                AppUi.showStatsSection(appDb, composer, ComposeUpdater.changedFlags(1));
                break;
            default:
                AppUi.showStatsSection(appDb, composer, ComposeUpdater.changedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
