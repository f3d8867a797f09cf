package app.ride;

import app.db.InsertAdapter;
import com.galletia.ridesentinel.data.AppDb_Impl;

/**
 * One database is shared by the adapter and query built here, so all three work on the same
 * AppDb_Impl.
 */
public final class AppDaoSet {
    public final AppDb_Impl database;
    public final InsertAdapter insertAdapter;
    public final SharedQuery statement;

    public AppDaoSet(AppDb_Impl database) {
        this.database = database;
        insertAdapter = new InsertAdapter(database, 14);
        statement = new SharedQuery(database, 11);
    }
}
