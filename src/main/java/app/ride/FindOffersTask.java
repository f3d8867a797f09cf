/*
 * Maps query results into ExpenseEntity objects for ExpenseDao. One Callable class serves three
 * read shapes, chosen by variant: 0 returns every row as a list, 1 returns the first row or null,
 * and any other value returns a list while leaving the query alive for further runs. Each branch
 * looks up the eleven column indexes by name once, then builds each entity from the columns in the
 * same order. Variants 0 and 1 release their query after a single run; variant 2 releases it only
 * when the task is finalized.
 */
package app.ride;

import android.database.Cursor;

import com.galletia.ridesentinel.data.AppDb_Impl;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FindOffersTask implements Callable {
    /**
     * The variant is read in both call and finalize. Values other than 0 and 1 take the keep-alive
     * list branch, but finalize releases the query only for 2, so 2 is the value that pairs with
     * that branch.
     */
    public final int variant;
    public final RoomSQLiteQuery query;
    /**
     * The DAO supplies the database that every branch queries.
     */
    public final ExpenseDao repository;

    /**
     * The constructor binds nothing, so any placeholders in the query must be bound before the
     * task is built.
     */
    public FindOffersTask(ExpenseDao expenseDao, RoomSQLiteQuery sqlQuery, int i) {
        this.variant = i;
        this.repository = expenseDao;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        switch (this.variant) {
            case 0: {
                AppDb_Impl database = this.repository.db;
                RoomSQLiteQuery sqlQuery = this.query;
                // This reads without copying the cursor and without a cancellation signal.
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    // All eleven indexes are resolved before the loop. A SELECT that leaves out a
                    // column, for example receiptPath, throws here before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "receiptPath");
                    // The list is presized to the row count. Zero rows give an empty list, not
                    // null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(columnIndexOrThrow);
                        long j = cursor.getLong(columnIndexOrThrow2);
                        String string2 = cursor.getString(columnIndexOrThrow3);
                        double d2 = cursor.getDouble(columnIndexOrThrow4);
                        String string3 = cursor.getString(columnIndexOrThrow5);
                        String string4 = cursor.getString(columnIndexOrThrow6);
                        String string5 = cursor.getString(columnIndexOrThrow7);
                        // odometerKm and kwh are checked with isNull because getDouble returns a
                        // plain number. A NULL kwh becomes a null Double rather than a value.
                        Double valueOf = cursor.isNull(columnIndexOrThrow8) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow8));
                        Double d = cursor.isNull(columnIndexOrThrow9) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow9));
                        String string6 = cursor.getString(columnIndexOrThrow10);
                        String receiptPath = null;
                        // receiptPath is the only text column checked for NULL. The other text
                        // columns go straight through getString.
                        if (!cursor.isNull(columnIndexOrThrow11)) {
                            receiptPath = cursor.getString(columnIndexOrThrow11);
                        }
                        // Constructor order: id, atMs, category, amount, currency, vendor, note,
                        // odometerKm, kwh, source, receiptPath. Reordering these reads would
                        // mismatch fields without any compile error where the types agree.
                        arrayList.add(new ExpenseEntity(string, j, string2, d2, string3, string4, string5, valueOf, d, string6, receiptPath));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query is released even when reading throws, so a task of variant 0 can
                    // run only once.
                    sqlQuery.release();
                }
            }
            case 1: {
                AppDb_Impl database = this.repository.db;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "receiptPath");
                    Object obj = null;
                    // moveToFirst returns false on an empty result, so obj stays null. When
                    // several rows match, only the first in the query's order is read and the rest
                    // are ignored.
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
                    // The result is either one ExpenseEntity or null, never a list.
                    return obj;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
            default: {
                // Unlike variants 0 and 1, this finally closes only the cursor. The query stays
                // bound and usable for the next call until finalize releases it.
                Cursor cursor = DBUtil.query(this.repository.db, this.query, false, null);
                try {
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "vendor");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "odometerKm");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "kwh");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "receiptPath");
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
                        // This branch null-checks odometerKm, kwh and receiptPath the same way as
                        // variant 0.
                        Double kwh = cursor.isNull(columnIndexOrThrow36) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow36));
                        String string19 = cursor.getString(columnIndexOrThrow37);
                        String receiptPath = null;
                        if (!cursor.isNull(columnIndexOrThrow38)) {
                            receiptPath = cursor.getString(columnIndexOrThrow38);
                        }
                        arrayList3.add(new ExpenseEntity(string14, j5, string15, d4, string16, string17, string18, valueOf5, kwh, string19, receiptPath));
                    }
                    // A run with no matching rows returns an empty list.
                    return arrayList3;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.variant) {
            // Only variant 2 releases here. Releasing for 0 or 1 would repeat the release their
            // call already made.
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
