package app.ride;

import com.galletia.ridesentinel.data.AppDb_Impl;

import app.db.InsertAdapter;
import app.db.StatementAdapter;

public final class MapReportDao {
    public final AppDb_Impl database;
    public final InsertAdapter mapReportInserter;
    public final StatementAdapter uploadedUpdater;
    public final StatementAdapter rejectedUpdater;
    public final StatementAdapter deleteAdapter;

    /**
     * Adapters are created once per DAO and shared by every Callable holding it. All of them work
     * against the same AppDb_Impl.
     */
    public MapReportDao(final AppDb_Impl appDb) {
        super();
        this.database = appDb;
        this.mapReportInserter = new InsertAdapter(appDb, 10);
        this.uploadedUpdater = new StatementAdapter(appDb, 24);
        this.rejectedUpdater = new StatementAdapter(appDb, 25);
        this.deleteAdapter = new StatementAdapter(appDb, 26);
    }
}
