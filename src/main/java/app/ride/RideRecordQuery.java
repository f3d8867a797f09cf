/*
 * Runs one Room query against the database reached through an OfferDao and turns the cursor into a
 * Java value. queryIndex picks both the branch and the shape of that value. call() is the single
 * entry point: it switches on queryIndex and either maps rows inline or hands off to one of the
 * private load methods. Most paths read the same thirty named columns into OfferLogEntry objects,
 * while the scalar branches read column 0 of the first row. Every branch opens its own cursor with
 * DBUtil.query and closes it in a finally block. Most branches also release __query there, but for
 * indexes 1 and 4 the release is left to finalize().
 */
package app.ride;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs one of the offer DAO's queries, picked by queryIndex, and maps the cursor rows. */
public final class RideRecordQuery implements Callable<Object> {
  /**
   * Selects what call() runs and what it returns. Indexes 0 and 9 give one OfferLogEntry or null.
   * Indexes 1 to 5, 10, 13 and 14 give a List of OfferLogEntry. Index 7 gives a List of RideIdTime,
   * and index 8 gives a Long or null. Indexes 6, 11, 12 and every other value give an Integer.
   * Callers have to cast the Object result to the type that matches the index they passed.
   */
  public final int queryIndex;
  /**
   * Supplies the database through its own __db field, which every branch passes to DBUtil.query.
   * Only that field of the DAO is read anywhere in this class.
   */
  public final OfferDao __db;
  /**
   * The statement, with its arguments already bound, that a branch runs once per call. Branches
   * other than 1 and 4 call release() on it in their finally block, which hands it back to Room's
   * shared statement pool. After call() returns for those indexes, this instance should not be run
   * again.
   */
  public final RoomSQLiteQuery __query;

  /**
   * Stores the three values without any check. The argument order differs from the field order:
   * the DAO and the query come first and the index last. For example, new RideRecordQuery(dao,
   * query, 8) builds an object whose call() returns a Long or null.
   */
  public RideRecordQuery(final OfferDao __dbImpl, final RoomSQLiteQuery __query, final int __id) {
    this.queryIndex = __id;
    this.__db = __dbImpl;
    this.__query = __query;
  }

  /**
   * Used by index 3. Maps every row of __query to an OfferLogEntry and returns them as a List. No
   * matching row gives an empty list, never null.
   */
  private final Object loadFirstRide() {
    // DBUtil.query runs the statement on the calling thread against __db.__db. The false argument
    // means the cursor is not copied into memory first, and null means no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    // Everything from the column lookups to the return sits inside this try. A missing column, or
    // a failure inside the OfferLogEntry constructor, still reaches the finally block that closes
    // the cursor and releases __query.
    try {
      // Column positions are looked up once by name, before the loop, so reordering the SELECT
      // does not change the mapping. Renaming a column means changing its string here and in every
      // other branch that maps OfferLogEntry.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Each lookup throws if the named column is absent from the result set. A SELECT that leaves
      // out, say, timestampMs therefore fails here before any row is read, instead of producing
      // entries with a default value.
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // getCount() sizes the list up front, so a result of 12 rows fills an ArrayList of capacity
      // 12 without regrowing. On an empty result the capacity is 0, and that empty list is what
      // the method returns.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      // The cursor starts before the first row. The first moveToNext() lands on row 0, and the
      // loop ends when moveToNext() returns false after the last row, so zero rows means the body
      // never runs.
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        // id and timestampMs are read without an isNull check, straight into primitive longs. Only
        // the temporaries with boxed or nullable types further down go through the NULL test
        // first.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        // product, pickupAddress, dropoffAddress, decision and reasons are read with getString
        // without a NULL check, unlike dropoffFsa and the two outcome strings. The mapping
        // therefore treats them as columns that hold a value in every row.
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // riderRating is nullable, and the isNull test comes first because a primitive getDouble
        // cannot express SQL NULL. A row whose riderRating is NULL yields a null Double, and a
        // stored 4.8 yields 4.8.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        // pickupMins and tripMins are whole minutes read with getInt, while pickupKm and tripKm
        // are doubles. A trip stored as 14 minutes and 6.3 km maps to the int 14 and the double
        // 6.3.
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        // dropoffFsa may be NULL in the result, so it is tested before getString and passed on as
        // a null String when absent.
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        // SQLite has no boolean type, so isMatch comes back as an integer and any non-zero value
        // counts as true. A stored 1 gives true, 0 gives false, and a stray 2 would also give
        // true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        // hasExtraDestination follows the same non-zero rule as isMatch, through its own temporary
        // _tmp_1 so that the two flags cannot share a value by mistake.
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        // dollarsPerHour and dollarsPerKm are taken exactly as stored. Nothing here recomputes
        // them from fare, tripMins or tripKm, so this mapping does not depend on how they were
        // derived.
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        // score is read as a plain double with no NULL check, so the mapping assumes every row
        // carries one.
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        // lat and lng are tested for NULL one at a time, so a row may come back with a latitude
        // and a null longitude. Callers that need a position should check both.
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        // The actual* columns, energyCost, reconciledAtMs, driverOutcome, outcomeConfidence and
        // cancelFee all use the isNull-then-read pattern. An entry whose later fields were never
        // filled in carries null for each of them, rather than 0 or an empty string.
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        // actualMins uses the boxed Integer rather than int so that a NULL column can stay null. A
        // stored 23 is auto-boxed to Integer 23.
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        // reconciledAtMs is a boxed Long for the same reason: a NULL stays null, while a stored 0
        // stays 0 and is not turned into null.
        final Long _tmpReconciledAtMs;
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // OfferLogEntry takes thirty positional arguments. Several neighbours share a type: fare and
        // priorityBonus are both double, and pickupAddress and dropoffAddress are both String.
        // Swapping two of them would still compile and would silently exchange the values.
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        // Rows are appended in the order the cursor delivers them. Any ordering comes only from
        // the SQL in __query, because this method sorts nothing.
        _result.add(_item);
      }
      // Returning from inside try still runs the finally block before the list reaches the caller.
      // The cursor is already closed by then, and the list holds plain objects that do not depend
      // on it.
      return _result;
    } finally {
      // The cursor is closed first. release() then hands __query back to Room's pool, after which
      // this instance must not run the statement again.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Used by index 4. Maps every row of __query to an OfferLogEntry and returns them as a List,
   * which is empty when there are no rows. Its finally block closes the cursor but does not
   * release __query; for this index that release is done in finalize().
   */
  private final Object loadRidesPlain() {
    // The statement runs directly against the DAO's database, and no transaction is opened in this
    // method. The rows reflect whatever the database holds when the query executes.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // These lookups repeat those in loadFirstRide column for column. A change to the
      // OfferLogEntry columns has to be made in every block here that maps them: seven private
      // methods and cases 0, 1 and 2 of call().
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // For a query returning 3 rows, this list ends with 3 entries in cursor order. Its capacity
      // matches getCount(), so no resize happens.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      // Each pass reads only the current row. Every temporary is declared fresh inside the loop
      // body, so nothing carries over from the previous row.
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // Without this isNull branch, a NULL riderRating could not be told apart from a real
        // rating once it was read as a primitive double.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        // pickupAddress and dropoffAddress are both Strings and are read from their own named
        // columns. Swapping the two names here would compile and silently exchange the addresses
        // in every entry.
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        // Both flags use the same 0-means-false test. A row storing isMatch 1 and
        // hasExtraDestination 0 gives the entry true and false.
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        // decision and reasons are treated as opaque strings. Nothing in this class parses or
        // checks their contents.
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        // Each of lat and lng is nullable on its own, so the entry can hold a null for either
        // coordinate independently.
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        // A NULL actualMins stays null, and a stored 0 becomes Integer 0. Callers can tell "not
        // recorded" from "zero minutes".
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // The argument order must match OfferLogEntry's parameters exactly, since same-typed
        // neighbours would compile if swapped.
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        // add runs once per row. If the SQL yields the same record twice, for example two rows
        // with the same id, it appears twice in the list, because nothing here removes duplicates.
        _result.add(_item);
      }
      // The list is returned from inside try, and the finally block below still runs before the
      // caller receives it.
      return _result;
    } finally {
      // Only the cursor is closed here. __query stays acquired after this returns and is released
      // when finalize() runs for index 4, so the statement can outlive call() until the object is
      // garbage-collected.
      _cursor.close();
    }
  }

  /**
   * Used by index 5. Uses the same row mapping as loadRidesPlain, but its finally block also
   * releases __query. After it returns, the statement must not be run again through this instance.
   */
  private final Object loadRidesClosing() {
    // A fresh cursor is opened on every invocation, and nothing is cached between calls.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // getColumnIndexOrThrow matches by column name. A query that aliased a column, such as
      // SELECT fare AS f, would fail here because no column named fare exists.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // Sizing by getCount() means a 0-row result gives an empty list with capacity 0, and that is
      // what the caller receives. This method never returns null.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // Nullability is decided per row, so one entry in the list may have a riderRating and the
        // next a null one.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        // A NULL dropoffFsa comes through as null, while an empty string stored in the column
        // comes through as an empty string. The two stay distinct.
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        // An int read is enough for the flag, and the comparison with 0 turns it into the boolean
        // the constructor expects.
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        // actualFare and actualTip are checked separately. A row may carry an actual fare with a
        // null tip, and the entry shows exactly that rather than a tip of 0.0.
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        // A null reconciledAtMs and a filled one can be told apart in the entry. A stored value of
        // 0 is kept as 0L.
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // This call uses the same positional order as the other mappers: id, timestampMs and
        // product, then the fare fields, trip fields, addresses, flags, rates and decision fields.
        // It ends with the ten nullable fields from lat through cancelFee.
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing sit in finally, so they run on a normal return and also when any
      // read or constructor call above throws.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Used by index 9. Reads only the first row of the result into one OfferLogEntry, or returns
   * null when the result is empty. Any further rows are ignored, so which row comes back is
   * decided by the SQL's own ordering or limit.
   */
  private final Object loadLatestRide() {
    // The query runs in full even though only one row is used. Limiting the result to one row is
    // up to the SQL in __query.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // The column indexes are resolved before checking for rows. A missing column throws here
      // even for a query that would have returned null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // _result is final and assigned on exactly one of the two branches below, which the compiler
      // checks. Every path that does not throw returns either a mapped entry or null.
      final OfferLogEntry _result;
      // moveToFirst() returns false on an empty result, which leads to the null branch. With, say,
      // 5 rows it positions on row 0, and the other 4 are never read.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // The same nullable handling as the list mappers applies, so the single entry may carry a
        // null riderRating.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        // isMatch becomes true for any non-zero stored value, exactly as in the list mappers.
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // Unlike the list mappers, the single entry is assigned straight to _result instead of
        // being added to a list.
        _result = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
      } else {
        // An empty result is reported as null, not as an exception, so callers must check for null
        // before using the entry.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes and __query is released on both the null and the non-null path.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Used by index 10. Maps every row to an OfferLogEntry and releases __query afterwards.
   */
  private final Object loadRidesAll() {
    // Same shape as loadRidesClosing and loadRidesList. Which rows come back, and in what order,
    // is fixed by the SQL bound into __query, not by anything in this method.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // Looking up the indexes once, outside the loop, resolves each of the thirty names a single
      // time per call, however many rows follow.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // A result of 40 rows yields a list of 40 entries, and an empty result yields an empty list
      // rather than null.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      // Every row becomes one OfferLogEntry, in the order the SQL returns them.
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // A NULL riderRating becomes a null Double here; a stored 5.0 becomes 5.0.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        // A row whose isMatch column holds 0 maps to false, and every other integer maps to true.
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          // actualFare is a boxed Double, so a missing actual fare reaches the entry as null
          // rather than 0.0.
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // This is a positional constructor call. Keep the order in step with OfferLogEntry's
        // parameter list.
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        // Entries keep the cursor's order. The first row read is element 0 of the returned list.
        _result.add(_item);
      }
      // The list is complete before return, because the loop has consumed every row by then.
      return _result;
    } finally {
      // The finally block runs whether the loop finished or a read threw. It closes the cursor,
      // then returns __query to Room's pool.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Used by index 13. Maps every row to an OfferLogEntry and returns the List, which is empty when
   * nothing matches. Its finally block releases __query.
   */
  private final Object loadRidesList() {
    // Like the other branches, this runs synchronously on the caller's thread and blocks it until
    // the rows are read.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // A column that the SELECT does not return makes this lookup throw, and the finally block
      // still closes the cursor and releases __query.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // With 2 matching rows this list ends up holding 2 entries. With none it stays empty and is
      // returned as is.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // A NULL riderRating is kept as null rather than being read as a number.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        // Any non-zero stored integer sets the flag. For example, 1 gives true and 0 gives false.
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        // The timestamp stays null while the column is NULL, and carries the stored millisecond
        // value once one is written.
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        // One entry is added per row. Duplicates in the SQL result remain duplicates in the list.
        _result.add(_item);
      }
      // The caller gets a fully built list; no further reads from the cursor happen after this
      // point.
      return _result;
    } finally {
      // Closing before release matches the order used by every other releasing branch in this
      // class.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Used by index 14. Same mapping and cleanup as loadRidesList. The method does no sorting of its
   * own, so the list keeps the cursor's row order.
   */
  private final Object loadRidesSorted() {
    // The statement runs once per invocation, and its bound arguments are whatever the caller set
    // on __query before constructing this object.
    final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
    try {
      // The lookups throw on the first absent name. Later names are not checked once one lookup
      // has failed.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
      final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
      final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
      final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
      final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
      final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
      final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
      final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
      final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
      final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
      final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
      final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
      final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
      final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
      final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
      final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
      final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
      final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
      final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
      final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
      final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
      final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
      // The list capacity equals the row count, for example 6 for a six-row result.
      final List<OfferLogEntry> _result = new ArrayList<OfferLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfferLogEntry _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final String _tmpProduct;
        _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
        final double _tmpFare;
        _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
        final double _tmpPriorityBonus;
        _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
        final Double _tmpRiderRating;
        // riderRating is nullable, so a row without a rating produces an entry whose rating is
        // null.
        if (_cursor.isNull(_cursorIndexOfRiderRating)) {
          _tmpRiderRating = null;
        } else {
          _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
        }
        final int _tmpPickupMins;
        _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
        final double _tmpPickupKm;
        _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
        final int _tmpTripMins;
        _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
        final double _tmpTripKm;
        _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
        final String _tmpPickupAddress;
        _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
        final String _tmpDropoffAddress;
        _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
        final String _tmpDropoffFsa;
        if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
          _tmpDropoffFsa = null;
        } else {
          _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
        }
        final boolean _tmpIsMatch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
        // Zero gives false, and every other stored integer gives true.
        _tmpIsMatch = _tmp != 0;
        final boolean _tmpHasExtraDestination;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
        _tmpHasExtraDestination = _tmp_1 != 0;
        final double _tmpDollarsPerHour;
        _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
        final double _tmpDollarsPerKm;
        _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
        final String _tmpDecision;
        _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        final String _tmpReasons;
        _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        // lng is checked independently of lat, so either coordinate can be null on its own.
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final Double _tmpActualFare;
        if (_cursor.isNull(_cursorIndexOfActualFare)) {
          _tmpActualFare = null;
        } else {
          _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
        }
        final Double _tmpActualTip;
        if (_cursor.isNull(_cursorIndexOfActualTip)) {
          _tmpActualTip = null;
        } else {
          _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
        }
        final Integer _tmpActualMins;
        if (_cursor.isNull(_cursorIndexOfActualMins)) {
          _tmpActualMins = null;
        } else {
          _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
        }
        final Double _tmpEnergyCost;
        if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
          _tmpEnergyCost = null;
        } else {
          _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
        }
        final Long _tmpReconciledAtMs;
        if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
          _tmpReconciledAtMs = null;
        } else {
          _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
        }
        final String _tmpDriverOutcome;
        if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
          _tmpDriverOutcome = null;
        } else {
          _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
        }
        final String _tmpOutcomeConfidence;
        if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
          _tmpOutcomeConfidence = null;
        } else {
          _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
        }
        final Double _tmpCancelFee;
        if (_cursor.isNull(_cursorIndexOfCancelFee)) {
          _tmpCancelFee = null;
        } else {
          _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
        }
        // The arguments are in OfferLogEntry's parameter order. Changing one list without the other
        // would shift values between same-typed fields.
        _item = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
        // Entries are appended in the order the cursor returns rows, which is the only ordering
        // this method provides.
        _result.add(_item);
      }
      // The returned list is independent of the cursor, which the finally block closes next.
      return _result;
    } finally {
      // The cursor is closed and then __query is returned to Room's pool, so the statement cannot
      // be rerun through this instance.
      _cursor.close();
      __query.release();
    }
  }

  /**
   * Runs the branch selected by queryIndex and returns its result as an Object. Each branch opens,
   * reads and closes its own cursor, so one call performs exactly one query. An exception from the
   * database or from a missing column reaches the caller only after that branch's finally block
   * has closed the cursor.
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object call() {
    // Indexes 0 to 14 each have their own case. Any other value, negative or above 14, falls to
    // default and is run as a single-integer query, so an out-of-range index does not throw here.
    switch (queryIndex) {
      // Single-row form, the same as index 9: the first row becomes an OfferLogEntry, later rows are
      // ignored, and an empty result gives null.
      case 0: {
        // The cursor is opened on the calling thread, with no copy and no cancellation signal, the
        // same as in every other branch.
        final Cursor _cursor = DBUtil.query(__db.__db, __query, false, null);
        try {
          // All thirty column indexes are resolved before the row check, so a missing column
          // throws even when the result is empty.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMs");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final int _cursorIndexOfFare = CursorUtil.getColumnIndexOrThrow(_cursor, "fare");
          final int _cursorIndexOfPriorityBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityBonus");
          final int _cursorIndexOfRiderRating = CursorUtil.getColumnIndexOrThrow(_cursor, "riderRating");
          final int _cursorIndexOfPickupMins = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupMins");
          final int _cursorIndexOfPickupKm = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupKm");
          final int _cursorIndexOfTripMins = CursorUtil.getColumnIndexOrThrow(_cursor, "tripMins");
          final int _cursorIndexOfTripKm = CursorUtil.getColumnIndexOrThrow(_cursor, "tripKm");
          final int _cursorIndexOfPickupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupAddress");
          final int _cursorIndexOfDropoffAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffAddress");
          final int _cursorIndexOfDropoffFsa = CursorUtil.getColumnIndexOrThrow(_cursor, "dropoffFsa");
          final int _cursorIndexOfIsMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isMatch");
          final int _cursorIndexOfHasExtraDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExtraDestination");
          final int _cursorIndexOfDollarsPerHour = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerHour");
          final int _cursorIndexOfDollarsPerKm = CursorUtil.getColumnIndexOrThrow(_cursor, "dollarsPerKm");
          final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfActualFare = CursorUtil.getColumnIndexOrThrow(_cursor, "actualFare");
          final int _cursorIndexOfActualTip = CursorUtil.getColumnIndexOrThrow(_cursor, "actualTip");
          final int _cursorIndexOfActualMins = CursorUtil.getColumnIndexOrThrow(_cursor, "actualMins");
          final int _cursorIndexOfEnergyCost = CursorUtil.getColumnIndexOrThrow(_cursor, "energyCost");
          final int _cursorIndexOfReconciledAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "reconciledAtMs");
          final int _cursorIndexOfDriverOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "driverOutcome");
          final int _cursorIndexOfOutcomeConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeConfidence");
          final int _cursorIndexOfCancelFee = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelFee");
          // Assigned on exactly one of the two branches below, so this case returns either a
          // mapped entry or null.
          final OfferLogEntry _result;
          // moveToFirst() positions on row 0 when there is at least one row. With 3 rows, only the
          // first is mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTimestampMs;
            _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
            final String _tmpProduct;
            _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            final double _tmpFare;
            _tmpFare = _cursor.getDouble(_cursorIndexOfFare);
            final double _tmpPriorityBonus;
            _tmpPriorityBonus = _cursor.getDouble(_cursorIndexOfPriorityBonus);
            final Double _tmpRiderRating;
            // A NULL riderRating is kept as a null Double.
            if (_cursor.isNull(_cursorIndexOfRiderRating)) {
              _tmpRiderRating = null;
            } else {
              _tmpRiderRating = _cursor.getDouble(_cursorIndexOfRiderRating);
            }
            final int _tmpPickupMins;
            _tmpPickupMins = _cursor.getInt(_cursorIndexOfPickupMins);
            final double _tmpPickupKm;
            _tmpPickupKm = _cursor.getDouble(_cursorIndexOfPickupKm);
            final int _tmpTripMins;
            _tmpTripMins = _cursor.getInt(_cursorIndexOfTripMins);
            final double _tmpTripKm;
            _tmpTripKm = _cursor.getDouble(_cursorIndexOfTripKm);
            final String _tmpPickupAddress;
            _tmpPickupAddress = _cursor.getString(_cursorIndexOfPickupAddress);
            final String _tmpDropoffAddress;
            _tmpDropoffAddress = _cursor.getString(_cursorIndexOfDropoffAddress);
            final String _tmpDropoffFsa;
            if (_cursor.isNull(_cursorIndexOfDropoffFsa)) {
              _tmpDropoffFsa = null;
            } else {
              _tmpDropoffFsa = _cursor.getString(_cursorIndexOfDropoffFsa);
            }
            final boolean _tmpIsMatch;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMatch);
            // A stored 0 gives false, and any non-zero integer gives true.
            _tmpIsMatch = _tmp != 0;
            final boolean _tmpHasExtraDestination;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExtraDestination);
            _tmpHasExtraDestination = _tmp_1 != 0;
            final double _tmpDollarsPerHour;
            _tmpDollarsPerHour = _cursor.getDouble(_cursorIndexOfDollarsPerHour);
            final double _tmpDollarsPerKm;
            _tmpDollarsPerKm = _cursor.getDouble(_cursorIndexOfDollarsPerKm);
            final String _tmpDecision;
            _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final String _tmpReasons;
            _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLng;
            if (_cursor.isNull(_cursorIndexOfLng)) {
              _tmpLng = null;
            } else {
              _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
            }
            final Double _tmpActualFare;
            if (_cursor.isNull(_cursorIndexOfActualFare)) {
              _tmpActualFare = null;
            } else {
              _tmpActualFare = _cursor.getDouble(_cursorIndexOfActualFare);
            }
            final Double _tmpActualTip;
            if (_cursor.isNull(_cursorIndexOfActualTip)) {
              _tmpActualTip = null;
            } else {
              _tmpActualTip = _cursor.getDouble(_cursorIndexOfActualTip);
            }
            final Integer _tmpActualMins;
            if (_cursor.isNull(_cursorIndexOfActualMins)) {
              _tmpActualMins = null;
            } else {
              _tmpActualMins = _cursor.getInt(_cursorIndexOfActualMins);
            }
            final Double _tmpEnergyCost;
            if (_cursor.isNull(_cursorIndexOfEnergyCost)) {
              _tmpEnergyCost = null;
            } else {
              _tmpEnergyCost = _cursor.getDouble(_cursorIndexOfEnergyCost);
            }
            final Long _tmpReconciledAtMs;
            if (_cursor.isNull(_cursorIndexOfReconciledAtMs)) {
              _tmpReconciledAtMs = null;
            } else {
              _tmpReconciledAtMs = _cursor.getLong(_cursorIndexOfReconciledAtMs);
            }
            final String _tmpDriverOutcome;
            if (_cursor.isNull(_cursorIndexOfDriverOutcome)) {
              _tmpDriverOutcome = null;
            } else {
              _tmpDriverOutcome = _cursor.getString(_cursorIndexOfDriverOutcome);
            }
            final String _tmpOutcomeConfidence;
            if (_cursor.isNull(_cursorIndexOfOutcomeConfidence)) {
              _tmpOutcomeConfidence = null;
            } else {
              _tmpOutcomeConfidence = _cursor.getString(_cursorIndexOfOutcomeConfidence);
            }
            final Double _tmpCancelFee;
            if (_cursor.isNull(_cursorIndexOfCancelFee)) {
              _tmpCancelFee = null;
            } else {
              _tmpCancelFee = _cursor.getDouble(_cursorIndexOfCancelFee);
            }
            // Built with the same thirty positional arguments as the private mappers.
            _result = new OfferLogEntry(_tmpId,_tmpTimestampMs,_tmpProduct,_tmpFare,_tmpPriorityBonus,_tmpRiderRating,_tmpPickupMins,_tmpPickupKm,_tmpTripMins,_tmpTripKm,_tmpPickupAddress,_tmpDropoffAddress,_tmpDropoffFsa,_tmpIsMatch,_tmpHasExtraDestination,_tmpDollarsPerHour,_tmpDollarsPerKm,_tmpDecision,_tmpScore,_tmpReasons,_tmpLat,_tmpLng,_tmpActualFare,_tmpActualTip,_tmpActualMins,_tmpEnergyCost,_tmpReconciledAtMs,_tmpDriverOutcome,_tmpOutcomeConfidence,_tmpCancelFee);
          } else {
            // No row gives null rather than an exception, so callers must check the result before
            // use.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and then __query is released, whether the branch returned an
          // entry, returned null, or threw.
          _cursor.close();
          __query.release();
        }
      }
      // Maps every row to an OfferLogEntry, as index 4 does. Its finally block closes the cursor
      // only; __query is released later by finalize(), not when this branch returns.
      case 1: {
        // The _1 suffixes only keep identifiers distinct from the names used in other cases. There
        // is still just one cursor per call.
        final Cursor _cursor_1 = DBUtil.query(__db.__db, __query, false, null);
        try {
          // A missing column throws here, and the finally block closes _cursor_1 but leaves
          // __query for finalize().
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "id");
          final int _cursorIndexOfTimestampMs_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "timestampMs");
          final int _cursorIndexOfProduct_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "product");
          final int _cursorIndexOfFare_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "fare");
          final int _cursorIndexOfPriorityBonus_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "priorityBonus");
          final int _cursorIndexOfRiderRating_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "riderRating");
          final int _cursorIndexOfPickupMins_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "pickupMins");
          final int _cursorIndexOfPickupKm_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "pickupKm");
          final int _cursorIndexOfTripMins_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "tripMins");
          final int _cursorIndexOfTripKm_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "tripKm");
          final int _cursorIndexOfPickupAddress_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "pickupAddress");
          final int _cursorIndexOfDropoffAddress_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "dropoffAddress");
          final int _cursorIndexOfDropoffFsa_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "dropoffFsa");
          final int _cursorIndexOfIsMatch_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "isMatch");
          final int _cursorIndexOfHasExtraDestination_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "hasExtraDestination");
          final int _cursorIndexOfDollarsPerHour_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "dollarsPerHour");
          final int _cursorIndexOfDollarsPerKm_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "dollarsPerKm");
          final int _cursorIndexOfDecision_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "decision");
          final int _cursorIndexOfScore_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "score");
          final int _cursorIndexOfReasons_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "reasons");
          final int _cursorIndexOfLat_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "lat");
          final int _cursorIndexOfLng_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "lng");
          final int _cursorIndexOfActualFare_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "actualFare");
          final int _cursorIndexOfActualTip_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "actualTip");
          final int _cursorIndexOfActualMins_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "actualMins");
          final int _cursorIndexOfEnergyCost_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "energyCost");
          final int _cursorIndexOfReconciledAtMs_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "reconciledAtMs");
          final int _cursorIndexOfDriverOutcome_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "driverOutcome");
          final int _cursorIndexOfOutcomeConfidence_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "outcomeConfidence");
          final int _cursorIndexOfCancelFee_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "cancelFee");
          // A 4-row result gives a list of capacity and size 4, and an empty result gives an empty
          // list.
          final List<OfferLogEntry> _result_1 = new ArrayList<OfferLogEntry>(_cursor_1.getCount());
          // Each row becomes one OfferLogEntry, in cursor order.
          while (_cursor_1.moveToNext()) {
            final OfferLogEntry _item_1;
            final long _tmpId_1;
            _tmpId_1 = _cursor_1.getLong(_cursorIndexOfId_1);
            final long _tmpTimestampMs_1;
            _tmpTimestampMs_1 = _cursor_1.getLong(_cursorIndexOfTimestampMs_1);
            final String _tmpProduct_1;
            _tmpProduct_1 = _cursor_1.getString(_cursorIndexOfProduct_1);
            final double _tmpFare_1;
            _tmpFare_1 = _cursor_1.getDouble(_cursorIndexOfFare_1);
            final double _tmpPriorityBonus_1;
            _tmpPriorityBonus_1 = _cursor_1.getDouble(_cursorIndexOfPriorityBonus_1);
            final Double _tmpRiderRating_1;
            // riderRating stays null for rows where it is NULL.
            if (_cursor_1.isNull(_cursorIndexOfRiderRating_1)) {
              _tmpRiderRating_1 = null;
            } else {
              _tmpRiderRating_1 = _cursor_1.getDouble(_cursorIndexOfRiderRating_1);
            }
            final int _tmpPickupMins_1;
            _tmpPickupMins_1 = _cursor_1.getInt(_cursorIndexOfPickupMins_1);
            final double _tmpPickupKm_1;
            _tmpPickupKm_1 = _cursor_1.getDouble(_cursorIndexOfPickupKm_1);
            final int _tmpTripMins_1;
            _tmpTripMins_1 = _cursor_1.getInt(_cursorIndexOfTripMins_1);
            final double _tmpTripKm_1;
            _tmpTripKm_1 = _cursor_1.getDouble(_cursorIndexOfTripKm_1);
            final String _tmpPickupAddress_1;
            _tmpPickupAddress_1 = _cursor_1.getString(_cursorIndexOfPickupAddress_1);
            final String _tmpDropoffAddress_1;
            _tmpDropoffAddress_1 = _cursor_1.getString(_cursorIndexOfDropoffAddress_1);
            final String _tmpDropoffFsa_1;
            if (_cursor_1.isNull(_cursorIndexOfDropoffFsa_1)) {
              _tmpDropoffFsa_1 = null;
            } else {
              _tmpDropoffFsa_1 = _cursor_1.getString(_cursorIndexOfDropoffFsa_1);
            }
            final boolean _tmpIsMatch_1;
            final int _tmp_2;
            _tmp_2 = _cursor_1.getInt(_cursorIndexOfIsMatch_1);
            // _tmp_2 holds the raw integer, and any non-zero value makes isMatch true.
            _tmpIsMatch_1 = _tmp_2 != 0;
            final boolean _tmpHasExtraDestination_1;
            final int _tmp_3;
            _tmp_3 = _cursor_1.getInt(_cursorIndexOfHasExtraDestination_1);
            _tmpHasExtraDestination_1 = _tmp_3 != 0;
            final double _tmpDollarsPerHour_1;
            _tmpDollarsPerHour_1 = _cursor_1.getDouble(_cursorIndexOfDollarsPerHour_1);
            final double _tmpDollarsPerKm_1;
            _tmpDollarsPerKm_1 = _cursor_1.getDouble(_cursorIndexOfDollarsPerKm_1);
            final String _tmpDecision_1;
            _tmpDecision_1 = _cursor_1.getString(_cursorIndexOfDecision_1);
            final double _tmpScore_1;
            _tmpScore_1 = _cursor_1.getDouble(_cursorIndexOfScore_1);
            final String _tmpReasons_1;
            _tmpReasons_1 = _cursor_1.getString(_cursorIndexOfReasons_1);
            final Double _tmpLat_1;
            if (_cursor_1.isNull(_cursorIndexOfLat_1)) {
              _tmpLat_1 = null;
            } else {
              _tmpLat_1 = _cursor_1.getDouble(_cursorIndexOfLat_1);
            }
            final Double _tmpLng_1;
            if (_cursor_1.isNull(_cursorIndexOfLng_1)) {
              _tmpLng_1 = null;
            } else {
              _tmpLng_1 = _cursor_1.getDouble(_cursorIndexOfLng_1);
            }
            final Double _tmpActualFare_1;
            if (_cursor_1.isNull(_cursorIndexOfActualFare_1)) {
              _tmpActualFare_1 = null;
            } else {
              _tmpActualFare_1 = _cursor_1.getDouble(_cursorIndexOfActualFare_1);
            }
            final Double _tmpActualTip_1;
            if (_cursor_1.isNull(_cursorIndexOfActualTip_1)) {
              _tmpActualTip_1 = null;
            } else {
              _tmpActualTip_1 = _cursor_1.getDouble(_cursorIndexOfActualTip_1);
            }
            final Integer _tmpActualMins_1;
            if (_cursor_1.isNull(_cursorIndexOfActualMins_1)) {
              _tmpActualMins_1 = null;
            } else {
              _tmpActualMins_1 = _cursor_1.getInt(_cursorIndexOfActualMins_1);
            }
            final Double _tmpEnergyCost_1;
            if (_cursor_1.isNull(_cursorIndexOfEnergyCost_1)) {
              _tmpEnergyCost_1 = null;
            } else {
              _tmpEnergyCost_1 = _cursor_1.getDouble(_cursorIndexOfEnergyCost_1);
            }
            final Long _tmpReconciledAtMs_1;
            // reconciledAtMs stays null until a value is stored, and a stored 0 stays 0.
            if (_cursor_1.isNull(_cursorIndexOfReconciledAtMs_1)) {
              _tmpReconciledAtMs_1 = null;
            } else {
              _tmpReconciledAtMs_1 = _cursor_1.getLong(_cursorIndexOfReconciledAtMs_1);
            }
            final String _tmpDriverOutcome_1;
            if (_cursor_1.isNull(_cursorIndexOfDriverOutcome_1)) {
              _tmpDriverOutcome_1 = null;
            } else {
              _tmpDriverOutcome_1 = _cursor_1.getString(_cursorIndexOfDriverOutcome_1);
            }
            final String _tmpOutcomeConfidence_1;
            if (_cursor_1.isNull(_cursorIndexOfOutcomeConfidence_1)) {
              _tmpOutcomeConfidence_1 = null;
            } else {
              _tmpOutcomeConfidence_1 = _cursor_1.getString(_cursorIndexOfOutcomeConfidence_1);
            }
            final Double _tmpCancelFee_1;
            if (_cursor_1.isNull(_cursorIndexOfCancelFee_1)) {
              _tmpCancelFee_1 = null;
            } else {
              _tmpCancelFee_1 = _cursor_1.getDouble(_cursorIndexOfCancelFee_1);
            }
            // The arguments are positional and must stay in OfferLogEntry's parameter order.
            _item_1 = new OfferLogEntry(_tmpId_1,_tmpTimestampMs_1,_tmpProduct_1,_tmpFare_1,_tmpPriorityBonus_1,_tmpRiderRating_1,_tmpPickupMins_1,_tmpPickupKm_1,_tmpTripMins_1,_tmpTripKm_1,_tmpPickupAddress_1,_tmpDropoffAddress_1,_tmpDropoffFsa_1,_tmpIsMatch_1,_tmpHasExtraDestination_1,_tmpDollarsPerHour_1,_tmpDollarsPerKm_1,_tmpDecision_1,_tmpScore_1,_tmpReasons_1,_tmpLat_1,_tmpLng_1,_tmpActualFare_1,_tmpActualTip_1,_tmpActualMins_1,_tmpEnergyCost_1,_tmpReconciledAtMs_1,_tmpDriverOutcome_1,_tmpOutcomeConfidence_1,_tmpCancelFee_1);
            // Each row adds one entry, so duplicate rows in the result appear as duplicate
            // entries.
            _result_1.add(_item_1);
          }
          // The finally block runs before the list is handed out, closing the cursor but not
          // releasing __query.
          return _result_1;
        } finally {
          // Only the cursor is closed here. The statement stays acquired until finalize() runs for
          // index 1.
          _cursor_1.close();
        }
      }
      // Same mapping as index 1, except that the finally block also releases __query, so this
      // index needs no help from finalize().
      case 2: {
        // _cursor_2 is local to this case and is closed in this case's finally block.
        final Cursor _cursor_2 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "id");
          final int _cursorIndexOfTimestampMs_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "timestampMs");
          final int _cursorIndexOfProduct_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "product");
          final int _cursorIndexOfFare_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "fare");
          final int _cursorIndexOfPriorityBonus_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "priorityBonus");
          final int _cursorIndexOfRiderRating_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "riderRating");
          final int _cursorIndexOfPickupMins_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "pickupMins");
          final int _cursorIndexOfPickupKm_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "pickupKm");
          final int _cursorIndexOfTripMins_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "tripMins");
          final int _cursorIndexOfTripKm_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "tripKm");
          final int _cursorIndexOfPickupAddress_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "pickupAddress");
          final int _cursorIndexOfDropoffAddress_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "dropoffAddress");
          final int _cursorIndexOfDropoffFsa_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "dropoffFsa");
          final int _cursorIndexOfIsMatch_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "isMatch");
          final int _cursorIndexOfHasExtraDestination_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "hasExtraDestination");
          final int _cursorIndexOfDollarsPerHour_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "dollarsPerHour");
          final int _cursorIndexOfDollarsPerKm_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "dollarsPerKm");
          final int _cursorIndexOfDecision_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "decision");
          final int _cursorIndexOfScore_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "score");
          final int _cursorIndexOfReasons_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "reasons");
          final int _cursorIndexOfLat_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "lat");
          final int _cursorIndexOfLng_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "lng");
          final int _cursorIndexOfActualFare_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "actualFare");
          final int _cursorIndexOfActualTip_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "actualTip");
          final int _cursorIndexOfActualMins_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "actualMins");
          final int _cursorIndexOfEnergyCost_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "energyCost");
          final int _cursorIndexOfReconciledAtMs_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "reconciledAtMs");
          final int _cursorIndexOfDriverOutcome_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "driverOutcome");
          final int _cursorIndexOfOutcomeConfidence_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "outcomeConfidence");
          final int _cursorIndexOfCancelFee_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "cancelFee");
          // A 0-row result returns this list empty. It is never null.
          final List<OfferLogEntry> _result_2 = new ArrayList<OfferLogEntry>(_cursor_2.getCount());
          while (_cursor_2.moveToNext()) {
            final OfferLogEntry _item_2;
            final long _tmpId_2;
            _tmpId_2 = _cursor_2.getLong(_cursorIndexOfId_2);
            final long _tmpTimestampMs_2;
            _tmpTimestampMs_2 = _cursor_2.getLong(_cursorIndexOfTimestampMs_2);
            final String _tmpProduct_2;
            _tmpProduct_2 = _cursor_2.getString(_cursorIndexOfProduct_2);
            final double _tmpFare_2;
            _tmpFare_2 = _cursor_2.getDouble(_cursorIndexOfFare_2);
            final double _tmpPriorityBonus_2;
            _tmpPriorityBonus_2 = _cursor_2.getDouble(_cursorIndexOfPriorityBonus_2);
            final Double _tmpRiderRating_2;
            // A NULL riderRating is passed to the constructor as null.
            if (_cursor_2.isNull(_cursorIndexOfRiderRating_2)) {
              _tmpRiderRating_2 = null;
            } else {
              _tmpRiderRating_2 = _cursor_2.getDouble(_cursorIndexOfRiderRating_2);
            }
            final int _tmpPickupMins_2;
            _tmpPickupMins_2 = _cursor_2.getInt(_cursorIndexOfPickupMins_2);
            final double _tmpPickupKm_2;
            _tmpPickupKm_2 = _cursor_2.getDouble(_cursorIndexOfPickupKm_2);
            final int _tmpTripMins_2;
            _tmpTripMins_2 = _cursor_2.getInt(_cursorIndexOfTripMins_2);
            final double _tmpTripKm_2;
            _tmpTripKm_2 = _cursor_2.getDouble(_cursorIndexOfTripKm_2);
            final String _tmpPickupAddress_2;
            _tmpPickupAddress_2 = _cursor_2.getString(_cursorIndexOfPickupAddress_2);
            final String _tmpDropoffAddress_2;
            _tmpDropoffAddress_2 = _cursor_2.getString(_cursorIndexOfDropoffAddress_2);
            final String _tmpDropoffFsa_2;
            if (_cursor_2.isNull(_cursorIndexOfDropoffFsa_2)) {
              _tmpDropoffFsa_2 = null;
            } else {
              _tmpDropoffFsa_2 = _cursor_2.getString(_cursorIndexOfDropoffFsa_2);
            }
            final boolean _tmpIsMatch_2;
            final int _tmp_4;
            _tmp_4 = _cursor_2.getInt(_cursorIndexOfIsMatch_2);
            // A stored 1 gives true and a stored 0 gives false.
            _tmpIsMatch_2 = _tmp_4 != 0;
            final boolean _tmpHasExtraDestination_2;
            final int _tmp_5;
            _tmp_5 = _cursor_2.getInt(_cursorIndexOfHasExtraDestination_2);
            _tmpHasExtraDestination_2 = _tmp_5 != 0;
            final double _tmpDollarsPerHour_2;
            _tmpDollarsPerHour_2 = _cursor_2.getDouble(_cursorIndexOfDollarsPerHour_2);
            final double _tmpDollarsPerKm_2;
            _tmpDollarsPerKm_2 = _cursor_2.getDouble(_cursorIndexOfDollarsPerKm_2);
            final String _tmpDecision_2;
            _tmpDecision_2 = _cursor_2.getString(_cursorIndexOfDecision_2);
            final double _tmpScore_2;
            _tmpScore_2 = _cursor_2.getDouble(_cursorIndexOfScore_2);
            final String _tmpReasons_2;
            _tmpReasons_2 = _cursor_2.getString(_cursorIndexOfReasons_2);
            final Double _tmpLat_2;
            if (_cursor_2.isNull(_cursorIndexOfLat_2)) {
              _tmpLat_2 = null;
            } else {
              _tmpLat_2 = _cursor_2.getDouble(_cursorIndexOfLat_2);
            }
            final Double _tmpLng_2;
            if (_cursor_2.isNull(_cursorIndexOfLng_2)) {
              _tmpLng_2 = null;
            } else {
              _tmpLng_2 = _cursor_2.getDouble(_cursorIndexOfLng_2);
            }
            final Double _tmpActualFare_2;
            if (_cursor_2.isNull(_cursorIndexOfActualFare_2)) {
              _tmpActualFare_2 = null;
            } else {
              _tmpActualFare_2 = _cursor_2.getDouble(_cursorIndexOfActualFare_2);
            }
            final Double _tmpActualTip_2;
            if (_cursor_2.isNull(_cursorIndexOfActualTip_2)) {
              _tmpActualTip_2 = null;
            } else {
              _tmpActualTip_2 = _cursor_2.getDouble(_cursorIndexOfActualTip_2);
            }
            final Integer _tmpActualMins_2;
            if (_cursor_2.isNull(_cursorIndexOfActualMins_2)) {
              _tmpActualMins_2 = null;
            } else {
              _tmpActualMins_2 = _cursor_2.getInt(_cursorIndexOfActualMins_2);
            }
            final Double _tmpEnergyCost_2;
            if (_cursor_2.isNull(_cursorIndexOfEnergyCost_2)) {
              _tmpEnergyCost_2 = null;
            } else {
              _tmpEnergyCost_2 = _cursor_2.getDouble(_cursorIndexOfEnergyCost_2);
            }
            final Long _tmpReconciledAtMs_2;
            if (_cursor_2.isNull(_cursorIndexOfReconciledAtMs_2)) {
              _tmpReconciledAtMs_2 = null;
            } else {
              _tmpReconciledAtMs_2 = _cursor_2.getLong(_cursorIndexOfReconciledAtMs_2);
            }
            final String _tmpDriverOutcome_2;
            if (_cursor_2.isNull(_cursorIndexOfDriverOutcome_2)) {
              _tmpDriverOutcome_2 = null;
            } else {
              _tmpDriverOutcome_2 = _cursor_2.getString(_cursorIndexOfDriverOutcome_2);
            }
            final String _tmpOutcomeConfidence_2;
            if (_cursor_2.isNull(_cursorIndexOfOutcomeConfidence_2)) {
              _tmpOutcomeConfidence_2 = null;
            } else {
              _tmpOutcomeConfidence_2 = _cursor_2.getString(_cursorIndexOfOutcomeConfidence_2);
            }
            final Double _tmpCancelFee_2;
            if (_cursor_2.isNull(_cursorIndexOfCancelFee_2)) {
              _tmpCancelFee_2 = null;
            } else {
              _tmpCancelFee_2 = _cursor_2.getDouble(_cursorIndexOfCancelFee_2);
            }
            // The positional order matches the other OfferLogEntry mappings in this class.
            _item_2 = new OfferLogEntry(_tmpId_2,_tmpTimestampMs_2,_tmpProduct_2,_tmpFare_2,_tmpPriorityBonus_2,_tmpRiderRating_2,_tmpPickupMins_2,_tmpPickupKm_2,_tmpTripMins_2,_tmpTripKm_2,_tmpPickupAddress_2,_tmpDropoffAddress_2,_tmpDropoffFsa_2,_tmpIsMatch_2,_tmpHasExtraDestination_2,_tmpDollarsPerHour_2,_tmpDollarsPerKm_2,_tmpDecision_2,_tmpScore_2,_tmpReasons_2,_tmpLat_2,_tmpLng_2,_tmpActualFare_2,_tmpActualTip_2,_tmpActualMins_2,_tmpEnergyCost_2,_tmpReconciledAtMs_2,_tmpDriverOutcome_2,_tmpOutcomeConfidence_2,_tmpCancelFee_2);
            // Entries follow cursor order; the case itself does not reorder or filter them.
            _result_2.add(_item_2);
          }
          // The returned list is complete. Cleanup happens in the finally block below before the
          // caller sees it.
          return _result_2;
        } finally {
          _cursor_2.close();
          // Released right after the cursor closes, so this instance must not run __query again.
          __query.release();
        }
      }
      // Returns a List of OfferLogEntry, empty when nothing matches.
      case 3: {
        return loadFirstRide();
      }
      case 4: {
        return loadRidesPlain();
      }
      // Returns a List of OfferLogEntry and releases __query.
      case 5: {
        return loadRidesClosing();
      }
      // Reads a single integer from column 0 of the first row. The column is taken by position,
      // not by name, so the SQL must put the wanted value first.
      case 6: {
        final Cursor _cursor_3 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final Integer _result_3;
          // A first row holding 7 gives Integer 7. Any rows after the first are ignored.
          if (_cursor_3.moveToFirst()) {
            final int _tmp_6;
            // Column 0 is read by position. The SELECT decides which value sits there, and no name
            // check guards it.
            _tmp_6 = _cursor_3.getInt(0);
            _result_3 = _tmp_6;
          } else {
            // An empty result gives 0 rather than null, so a caller cannot tell no rows apart from
            // a stored 0.
            _result_3 = 0;
          }
          return _result_3;
        } finally {
          // The cursor is closed and __query released on every path out of this case.
          _cursor_3.close();
          __query.release();
        }
      }
      // Builds a List of RideIdTime from the first two columns by position: column 0 becomes the
      // id and column 1 the timestampMs. Both are longs, so reordering the SELECT would swap them
      // silently.
      case 7: {
        final Cursor _cursor_4 = DBUtil.query(__db.__db, __query, false, null);
        try {
          // With 5 rows this list holds 5 RideIdTime objects, and with none it is returned empty.
          final List<RideIdTime> _result_4 = new ArrayList<RideIdTime>(_cursor_4.getCount());
          while (_cursor_4.moveToNext()) {
            final RideIdTime _item_3;
            final long _tmpId_3;
            // Read by position 0 with no isNull check, so the first column is expected to hold a
            // value in every row.
            _tmpId_3 = _cursor_4.getLong(0);
            final long _tmpTimestampMs_3;
            // Read by position 1, which must be the timestamp column in the SELECT.
            _tmpTimestampMs_3 = _cursor_4.getLong(1);
            // RideIdTime takes the id first and the timestamp second, matching the column
            // positions read above.
            _item_3 = new RideIdTime(_tmpId_3,_tmpTimestampMs_3);
            _result_4.add(_item_3);
          }
          // The list keeps the cursor's row order.
          return _result_4;
        } finally {
          _cursor_4.close();
          __query.release();
        }
      }
      // Returns column 0 of the first row as a Long, or null. Both an empty result and a first row
      // whose column 0 is NULL give null, so the caller cannot tell them apart; a stored 42 gives
      // 42L.
      case 8: {
        final Cursor _cursor_5 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final Long _result_5;
          // Only the first row is read, so any later rows are ignored.
          if (_cursor_5.moveToFirst()) {
            final Long _tmp_7;
            // The isNull check keeps a NULL cell from being read as a number. It becomes null
            // instead.
            if (_cursor_5.isNull(0)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor_5.getLong(0);
            }
            _result_5 = _tmp_7;
          } else {
            // No rows also gives null, the same value as a NULL cell.
            _result_5 = null;
          }
          return _result_5;
        } finally {
          // The cursor is closed and __query released whether the result was a number or null.
          _cursor_5.close();
          __query.release();
        }
      }
      // Returns one OfferLogEntry or null.
      case 9: {
        return loadLatestRide();
      }
      // Returns a List of OfferLogEntry, empty when nothing matches.
      case 10: {
        return loadRidesAll();
      }
      // Same single-integer read as index 6: first row, column 0, by position, with Integer 0 when
      // the result has no rows.
      case 11: {
        final Cursor _cursor_6 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final Integer _result_6;
          // With at least one row, column 0 of row 0 is the result, for example 3 gives Integer 3.
          if (_cursor_6.moveToFirst()) {
            final int _tmp_8;
            _tmp_8 = _cursor_6.getInt(0);
            _result_6 = _tmp_8;
          } else {
            // No row gives 0, the same value a stored 0 would give.
            _result_6 = 0;
          }
          return _result_6;
        } finally {
          // The cursor is closed and __query released on every path out of this case.
          _cursor_6.close();
          __query.release();
        }
      }
      // A third case using the single-integer pattern. A first cell of 15 returns Integer 15, and
      // no rows returns Integer 0.
      case 12: {
        final Cursor _cursor_7 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final Integer _result_7;
          // Only row 0 is examined, so extra rows in the result have no effect.
          if (_cursor_7.moveToFirst()) {
            final int _tmp_9;
            _tmp_9 = _cursor_7.getInt(0);
            _result_7 = _tmp_9;
          } else {
            // Defaulting to 0 means an empty result and a stored 0 look the same to the caller.
            _result_7 = 0;
          }
          return _result_7;
        } finally {
          // Closing and releasing happen together here, exactly as in cases 6 and 11.
          _cursor_7.close();
          __query.release();
        }
      }
      // Returns a List of OfferLogEntry and releases __query.
      case 13: {
        return loadRidesList();
      }
      // Returns a List of OfferLogEntry in the order set by __query's SQL.
      case 14: {
        return loadRidesSorted();
      }
      // Catches every index without a case of its own, including negatives and values above 14,
      // and runs __query as a single-integer read. An unexpected index therefore returns an
      // Integer instead of throwing, and only the caller's cast would notice.
      default: {
        final Cursor _cursor_8 = DBUtil.query(__db.__db, __query, false, null);
        try {
          final Integer _result_8;
          // A first row holding 9 gives Integer 9.
          if (_cursor_8.moveToFirst()) {
            final int _tmp_10;
            _tmp_10 = _cursor_8.getInt(0);
            _result_8 = _tmp_10;
          } else {
            // No rows gives 0, which cannot be told apart from a stored 0.
            _result_8 = 0;
          }
          return _result_8;
        } finally {
          // The cursor is closed and __query released on every path, as in the other scalar cases.
          _cursor_8.close();
          __query.release();
        }
      }
    }
  }

  // Queries 1 and 4 keep their statement after call() returns; it is released here instead.
  @Override
  public void finalize() throws Throwable {
    // Runs only when the garbage collector finalizes this object, at no fixed time, and possibly
    // not before the process ends. For indexes 1 and 4, super.finalize() is not called. Object's
    // own finalize does nothing, so skipping it has no effect on a class that extends Object
    // directly.
    switch (queryIndex) {
      case 1: {
        // For index 1, the statement acquired for call() goes back to Room's pool here rather than
        // at the end of call().
        __query.release();
        break;
      }
      case 4: {
        // For index 4, the statement is returned to the pool here. loadRidesPlain leaves it
        // acquired when it returns.
        __query.release();
        break;
      }
      // Every other index releases __query at the end of call(), so only the superclass finalizer
      // runs here.
      default: {
        super.finalize();
        break;
      }
    }
  }
}
