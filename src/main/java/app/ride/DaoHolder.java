/*
 * Builds two query helpers over one database when constructed, passing them the numbers 16 and 14,
 * and exposes all three objects as final fields.
 */
package app.ride;

import com.galletia.ridesentinel.data.AppDb_Impl;

import app.db.InsertAdapter;

public final class DaoHolder {
    public final InsertAdapter firstDao;
    public final AppDb_Impl database;
    public final OfferSqlQuery secondDao;

    public DaoHolder(AppDb_Impl appDb) {
        this.database = appDb;
        this.firstDao = new InsertAdapter(appDb, 16);
        this.secondDao = new OfferSqlQuery(appDb, 14);
    }
}
