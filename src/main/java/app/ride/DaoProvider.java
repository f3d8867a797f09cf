/*
 * Wraps one AppDb_Impl and builds five statement helpers over it at construction: an InsertAdapter
 * and four OfferSqlQuery objects, each given its own int argument, with 17 passed to both
 * tripWriter and intelDao.
 */
package app.ride;

import app.db.InsertAdapter;

import com.galletia.ridesentinel.data.AppDb_Impl;

public final class DaoProvider {
   public final AppDb_Impl database;
   public final InsertAdapter tripWriter;
   public final OfferSqlQuery tripDao;
   public final OfferSqlQuery tripLinkDao;
   public final OfferSqlQuery intelDao;
   public final OfferSqlQuery pendingDao;

   public DaoProvider(AppDb_Impl database) {
      this.database = database;
      this.tripWriter = new InsertAdapter(database, 17);
      this.tripDao = new OfferSqlQuery(database, 15);
      this.tripLinkDao = new OfferSqlQuery(database, 16);
      this.intelDao = new OfferSqlQuery(database, 17);
      this.pendingDao = new OfferSqlQuery(database, 18);
   }
}
