package app.ride;

import android.database.Cursor;

import com.galletia.ridesentinel.data.AppDb_Impl;

import dbutil.CursorColumns;
import dbutil.DbQueries;
import room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads ExpenseEntity rows for repository. Variant 0 returns all rows and releases the query, and
 * 1 returns only the first row or null. Any other variant returns all rows but keeps the query for
 * reuse.
 */
public final class FindOffersTask implements Callable {
    public final int variant;
    public final RoomSQLiteQuery query;
    public final DropOffRepository repository;

    public FindOffersTask(DropOffRepository dropOffRepository, RoomSQLiteQuery sqlQuery, int i) {
        this.variant = i;
        this.repository = dropOffRepository;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        switch (this.variant) {
            case 0: {
                AppDb_Impl database = (AppDb_Impl) this.repository.database;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DbQueries.query(database, sqlQuery);
                try {
                    // Columns are looked up by name, so a renamed or missing column throws before
                    // any row is read, and their order in the SELECT does not matter.
                    int columnIndexOrThrow = CursorColumns.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorColumns.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow3 = CursorColumns.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow4 = CursorColumns.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow5 = CursorColumns.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow6 = CursorColumns.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow7 = CursorColumns.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow8 = CursorColumns.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow9 = CursorColumns.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow10 = CursorColumns.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow11 = CursorColumns.getColumnIndexOrThrow(cursor, "receiptPath");
                    // getCount sizes the list up front, so it does not grow while rows are added.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id, atMs, category, amount, currency, vendor, note and source are read
                        // without a null check, so these columns must not hold NULL. A NULL there
                        // would come through as null or 0 rather than failing.
                        String string = cursor.getString(columnIndexOrThrow);
                        long j = cursor.getLong(columnIndexOrThrow2);
                        String string2 = cursor.getString(columnIndexOrThrow3);
                        double d2 = cursor.getDouble(columnIndexOrThrow4);
                        String string3 = cursor.getString(columnIndexOrThrow5);
                        String string4 = cursor.getString(columnIndexOrThrow6);
                        String string5 = cursor.getString(columnIndexOrThrow7);
                        // odometerKm and kwh map SQL NULL to a null Double, so a missing reading
                        // stays distinct from 0.0.
                        Double valueOf = cursor.isNull(columnIndexOrThrow8) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow8));
                        Double d = cursor.isNull(columnIndexOrThrow9) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow9));
                        String string6 = cursor.getString(columnIndexOrThrow10);
                        String receiptPath = null;
                        if (!cursor.isNull(columnIndexOrThrow11)) {
                            receiptPath = cursor.getString(columnIndexOrThrow11);
                        }
                        // Argument order must follow ExpenseEntity's constructor, with odometerKm
                        // and kwh between note and source.
                        arrayList.add(new ExpenseEntity(string, j, string2, d2, string3, string4, string5, valueOf, d, string6, receiptPath));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query both happen in finally, so they
                    // run even when a column lookup throws.
                    cursor.close();
                    sqlQuery.release();
                }
            }
            case 1: {
                AppDb_Impl database = (AppDb_Impl) this.repository.database;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DbQueries.query(database, sqlQuery);
                try {
                    int columnIndexOrThrow12 = CursorColumns.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow13 = CursorColumns.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow14 = CursorColumns.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow15 = CursorColumns.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow16 = CursorColumns.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow17 = CursorColumns.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow18 = CursorColumns.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow19 = CursorColumns.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow20 = CursorColumns.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow21 = CursorColumns.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow22 = CursorColumns.getColumnIndexOrThrow(cursor, "receiptPath");
                    Object obj = null;
                    // Only the first row is read. Extra rows are ignored, and an empty result
                    // returns null.
                    if (cursor.moveToFirst()) {
                        String string7 = cursor.getString(columnIndexOrThrow12);
                        long j2 = cursor.getLong(columnIndexOrThrow13);
                        String string8 = cursor.getString(columnIndexOrThrow14);
                        double d3 = cursor.getDouble(columnIndexOrThrow15);
                        String string9 = cursor.getString(columnIndexOrThrow16);
                        String string10 = cursor.getString(columnIndexOrThrow17);
                        String string11 = cursor.getString(columnIndexOrThrow18);
                        Double valueOf2 = cursor.isNull(columnIndexOrThrow19) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow19));
                        Double valueOf3 = cursor.isNull(columnIndexOrThrow20) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow20));
                        String string12 = cursor.getString(columnIndexOrThrow21);
                        String receiptPath = null;
                        if (!cursor.isNull(columnIndexOrThrow22)) {
                            receiptPath = cursor.getString(columnIndexOrThrow22);
                        }
                        obj = new ExpenseEntity(string7, j2, string8, d3, string9, string10, string11, valueOf2, valueOf3, string12, receiptPath);
                    }
                    return obj;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
            default: {
                // This variant does not release its query, so the same bound query can be run
                // again on later calls.
                Cursor cursor = DbQueries.query((AppDb_Impl) this.repository.database, this.query);
                try {
                    int columnIndexOrThrow28 = CursorColumns.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow29 = CursorColumns.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow30 = CursorColumns.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow31 = CursorColumns.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow32 = CursorColumns.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow33 = CursorColumns.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow34 = CursorColumns.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow35 = CursorColumns.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow36 = CursorColumns.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow37 = CursorColumns.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow38 = CursorColumns.getColumnIndexOrThrow(cursor, "receiptPath");
                    ArrayList arrayList3 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string14 = cursor.getString(columnIndexOrThrow28);
                        long j5 = cursor.getLong(columnIndexOrThrow29);
                        String string15 = cursor.getString(columnIndexOrThrow30);
                        double d4 = cursor.getDouble(columnIndexOrThrow31);
                        String string16 = cursor.getString(columnIndexOrThrow32);
                        String string17 = cursor.getString(columnIndexOrThrow33);
                        String string18 = cursor.getString(columnIndexOrThrow34);
                        Double valueOf5 = cursor.isNull(columnIndexOrThrow35) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow35));
                        Double kwh = cursor.isNull(columnIndexOrThrow36) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow36));
                        String string19 = cursor.getString(columnIndexOrThrow37);
                        String receiptPath = null;
                        if (!cursor.isNull(columnIndexOrThrow38)) {
                            receiptPath = cursor.getString(columnIndexOrThrow38);
                        }
                        arrayList3.add(new ExpenseEntity(string14, j5, string15, d4, string16, string17, string18, valueOf5, kwh, string19, receiptPath));
                    }
                    return arrayList3;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Variants 0 and 1 have already released their query inside call, so only the reusable variant
     * has anything left to release.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.variant) {
            case 2:
                // This variant keeps its query across calls, so it is released only here.
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
