package app.detect;

import shared.CursorHelper;
import app.ui.OfferUiHelpers;

import database.Database;
import database.Query;
import database.SharedStatement;

import android.database.Cursor;

import com.galletia.ridesentinel.data.AppDb_Impl;
import com.google.android.gms.internal.mlkit_vision_common.zzlx;

import detection.DetectionResult;
import detectors.ImageDetector;
import errors.DetectionException;
import images.VisionImage;

import sqlite.BoundStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import helpers.EntityAdapter;
import helpers.KeyedStatement;

import outcome.UnitResult;

import dao.BatchDao;
import dao.DropOff;
import app.ride.DropOffRepository;
import dao.EntryDao;
import dao.EntryRow;
import dao.ItemDao;
import dao.ItemRow;
import dao.LogDao;
import dao.LogRow;
import dao.ProfileRecord;
import app.ride.ProfileRepository;
import dao.RecordDao;
import dao.RecordRow;
import dao.SeenOffer;
import dao.SeenOfferDao;
import dao.SeenOfferDeleteStatement;
import dao.SpeedingDao;
import dao.SpeedingEvent;

// Runs one detection or database task, chosen by type, on its two arguments.
public final class DetectorTask implements Callable {
    /**
     * Picks the branch in call(). Values 0 to 18 each have a case; every other value, including
     * 19, runs the SpeedingEvent query in default.
     */
    public final int type;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * firstArg and secondArg must match the casts of the chosen case, or call() throws
     * ClassCastException.
     */
    public DetectorTask(int type, Object first, Object second) {
        this.type = type;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Note the order: the image goes in firstArg and the detector in secondArg, as case 0 expects.
     */
    public DetectorTask(ImageDetector detector, VisionImage image) {
        this.type = 0;
        this.secondArg = detector;
        this.firstArg = image;
    }

    /**
     * Write cases share one shape: begin a transaction, write, mark it successful, then end it in
     * finally. If the write throws, endTransaction runs without the success mark, so nothing is
     * committed and the exception propagates. Cases with nothing to return give
     * UnitResult.INSTANCE.
     */
    @Override
    public final Object call() throws DetectionException {
        UnitResult unit = UnitResult.INSTANCE;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.type) {
            case 0: {
                VisionImage image = (VisionImage) first;
                VisionDetector visionDetector = (ImageDetector) second;
                // The trace is started before processing and closed on both the success and the
                // error path.
                zzlx trace = zzlx.zze("detectorTaskWithResource#run");
                trace.zzb();
                DetectionResult result;
                try {
                    result = visionDetector.detector.process(image);
                } catch (Throwable e) {
                    // On failure, an error from closing the trace is attached as suppressed, so
                    // the processing error is the one thrown.
                    try {
                        trace.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                // If close throws here, the result is dropped and that exception leaves call().
                trace.close();
                return result;
            }
            // Returns the row id from insertAndReturnId, read only after the transaction has
            // ended.
            case 1: {
                ProfileRepository repository = (ProfileRepository) first;
                Database db = (AppDb_Impl) repository.db;
                db.beginTransaction();
                Long id;
                try {
                    id = ((EntityAdapter) repository.adapter).insertAndReturnId((ProfileRecord) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // secondArg is a List inserted in one transaction, so a failure on any row writes none
            // of them.
            case 2: {
                ProfileRepository repository = (ProfileRepository) first;
                Database db = (AppDb_Impl) repository.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) repository.adapter).insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Passes the DropOff to updateAdapter.handle inside a transaction.
            case 3: {
                DropOffRepository repository = (DropOffRepository) first;
                Database db = (AppDb_Impl) repository.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) repository.updateAdapter).handle((DropOff) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            case 4: {
                DropOffRepository repository = (DropOffRepository) first;
                Database db = (AppDb_Impl) repository.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) repository.insertAdapter).insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Delete by key: the statement is acquired and bound before the transaction. It is
            // released in the outer finally, so it goes back even when begin or execute throws.
            case 5: {
                DropOffRepository repository = (DropOffRepository) first;
                Database db = (AppDb_Impl) repository.db;
                SharedStatement statement = (KeyedStatement) repository.deleteStatement;
                BoundStatement bound = statement.acquire();
                // secondArg must be a String. Index 1 is the first placeholder, since SQLite bind
                // indexes start at 1.
                bound.bindString(1, (String) second);
                try {
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(bound);
                }
                return unit;
            }
            case 6: {
                ItemDao dao = (ItemDao) first;
                Database db = dao.db;
                db.beginTransaction();
                try {
                    dao.adapter.handle((ItemRow) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Same acquire, bind, execute and release order as case 5, on the ItemDao delete
            // statement.
            case 7: {
                ItemDao dao = (ItemDao) first;
                Database db = dao.db;
                SharedStatement statement = dao.deleteStatement;
                BoundStatement bound = statement.acquire();
                bound.bindString(1, (String) second);
                try {
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(bound);
                }
                return unit;
            }
            // Same as case 1 for RecordRow: returns the new id.
            case 8: {
                RecordDao dao = (RecordDao) first;
                Database db = dao.db;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.adapter.insertAndReturnId((RecordRow) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            case 9: {
                RecordDao dao = (RecordDao) first;
                Database db = dao.db;
                db.beginTransaction();
                try {
                    dao.adapter.insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            case 10: {
                EntryDao dao = (EntryDao) first;
                Database db = (AppDb_Impl) dao.db;
                db.beginTransaction();
                Long id;
                try {
                    id = ((EntityAdapter) dao.adapter).insertAndReturnId((EntryRow) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            case 11: {
                EntryDao dao = (EntryDao) first;
                Database db = (AppDb_Impl) dao.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) dao.adapter).insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            case 12: {
                SeenOfferDao dao = (SeenOfferDao) first;
                Database db = (AppDb_Impl) dao.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) dao.adapter).handle((SeenOffer) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Same delete order as case 5, on the SeenOfferDao statement.
            case 13: {
                SeenOfferDao dao = (SeenOfferDao) first;
                Database db = (AppDb_Impl) dao.db;
                SharedStatement statement = (SeenOfferDeleteStatement) dao.deleteStatement;
                BoundStatement bound = statement.acquire();
                bound.bindString(1, (String) second);
                try {
                    db.beginTransaction();
                    try {
                        bound.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    statement.release(bound);
                }
                return unit;
            }
            // Read-only, so there is no transaction. The query is released together with the
            // cursor in finally.
            case 14: {
                AppDb_Impl db = (AppDb_Impl) ((SeenOfferDao) first).db;
                Query query = (Query) second;
                Cursor cursor = OfferUiHelpers.query(db, query);
                ArrayList<SeenOffer> arrayList;
                try {
                    // Column indexes are resolved once by name before the loop, so column order in
                    // the query does not matter.
                    int sigIndex = CursorHelper.columnIndexOrThrow(cursor, "sig");
                    int offerIdIndex = CursorHelper.columnIndexOrThrow(cursor, "offerId");
                    int seenAtIndex = CursorHelper.columnIndexOrThrow(cursor, "seenAtMs");
                    int engineAcceptIndex = CursorHelper.columnIndexOrThrow(cursor, "engineAccept");
                    int scoreIndex = CursorHelper.columnIndexOrThrow(cursor, "score");
                    int fareIndex = CursorHelper.columnIndexOrThrow(cursor, "fare");
                    int pickupKmIndex = CursorHelper.columnIndexOrThrow(cursor, "pickupKm");
                    int pickupFsaIndex = CursorHelper.columnIndexOrThrow(cursor, "pickupFsa");
                    int dropoffFsaIndex = CursorHelper.columnIndexOrThrow(cursor, "dropoffFsa");
                    int pickupTokensIndex = CursorHelper.columnIndexOrThrow(cursor, "pickupTokens");
                    int dropoffTokensIndex = CursorHelper.columnIndexOrThrow(cursor, "dropoffTokens");
                    int creditedAtIndex = CursorHelper.columnIndexOrThrow(cursor, "creditedAtMs");
                    int confidenceIndex = CursorHelper.columnIndexOrThrow(cursor, "confidence");
                    int rivalOfIndex = CursorHelper.columnIndexOrThrow(cursor, "rivalOf");
                    // Sized from the row count so the list does not grow while filling.
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String sig = cursor.getString(sigIndex);
                        // Only offerId, pickupFsa, dropoffFsa, creditedAtMs, confidence and
                        // rivalOf are null-checked. sig, pickupTokens and dropoffTokens are read
                        // with getString directly.
                        Long offerId = cursor.isNull(offerIdIndex) ? null : Long.valueOf(cursor.getLong(offerIdIndex));
                        long seenAtMs = cursor.getLong(seenAtIndex);
                        // engineAccept is stored as an integer; any nonzero value reads as true.
                        arrayList.add(new SeenOffer(sig, offerId, seenAtMs, cursor.getInt(engineAcceptIndex) != 0, cursor.getDouble(scoreIndex), cursor.getDouble(fareIndex), cursor.getDouble(pickupKmIndex), cursor.isNull(pickupFsaIndex) ? null : cursor.getString(pickupFsaIndex), cursor.isNull(dropoffFsaIndex) ? null : cursor.getString(dropoffFsaIndex), cursor.getString(pickupTokensIndex), cursor.getString(dropoffTokensIndex), cursor.isNull(creditedAtIndex) ? null : Long.valueOf(cursor.getLong(creditedAtIndex)), cursor.isNull(confidenceIndex) ? null : cursor.getString(confidenceIndex), cursor.isNull(rivalOfIndex) ? null : cursor.getString(rivalOfIndex)));
                    }
                } finally {
                    // Both run even when a row fails to read, so the cursor and query are not left
                    // open.
                    cursor.close();
                    query.release();
                }
                return arrayList;
            }
            // Same as case 1 for LogRow.
            case 15: {
                LogDao dao = (LogDao) first;
                Database db = dao.db;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.adapter.insertAndReturnId((LogRow) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            case 16: {
                LogDao dao = (LogDao) first;
                Database db = dao.db;
                db.beginTransaction();
                try {
                    dao.adapter.insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            // Batch insert of a List in one transaction, as in case 2.
            case 17: {
                BatchDao dao = (BatchDao) first;
                Database db = (AppDb_Impl) dao.db;
                db.beginTransaction();
                try {
                    ((EntityAdapter) dao.adapter).insertAll((List) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            }
            case 18: {
                SpeedingDao dao = (SpeedingDao) first;
                Database db = dao.db;
                db.beginTransaction();
                Long id;
                try {
                    id = dao.adapter.insertAndReturnId((SpeedingEvent) second);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return id;
            }
            // Handles 19 and any other unlisted type. The cursor is closed here, but the query is
            // released only by finalize(), and only for type 19.
            default: {
                Cursor cursor = OfferUiHelpers.query(((SpeedingDao) first).db, (Query) second);
                ArrayList<SpeedingEvent> arrayList2;
                try {
                    int idIndex = CursorHelper.columnIndexOrThrow(cursor, "id");
                    int startIndex = CursorHelper.columnIndexOrThrow(cursor, "startMs");
                    int endIndex = CursorHelper.columnIndexOrThrow(cursor, "endMs");
                    int maxOverIndex = CursorHelper.columnIndexOrThrow(cursor, "maxOverKmh");
                    int roadClassIndex = CursorHelper.columnIndexOrThrow(cursor, "roadClass");
                    int usedFallbackIndex = CursorHelper.columnIndexOrThrow(cursor, "usedFallback");
                    arrayList2 = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        // usedFallback nonzero reads as true; maxOverKmh is read as an int.
                        arrayList2.add(new SpeedingEvent(id, cursor.getLong(startIndex), cursor.getLong(endIndex), cursor.getInt(maxOverIndex), cursor.getString(roadClassIndex), cursor.getInt(usedFallbackIndex) != 0));
                    }
                } finally {
                    cursor.close();
                }
                return arrayList2;
            }
        }
    }

    /**
     * For type 19 the query in secondArg is released when this task is collected, and
     * super.finalize() is not called. Other types defer to super.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.type) {
            case 19:
                ((Query) this.secondArg).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
