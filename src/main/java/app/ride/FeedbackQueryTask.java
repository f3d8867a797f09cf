/*
 * Reads offer_feedback rows into OfferFeedback objects for OfferFeedbackDao. The query comes from
 * the caller, who binds its arguments. Variant 0 runs once and then releases its query. Any other
 * value returns the same list shape but keeps the query alive between calls; finalize releases it
 * only when the variant is 1. Both branches look up the five columns by name and map each row in
 * the same order.
 */
package app.ride;

import android.database.Cursor;

import com.galletia.ridesentinel.data.AppDb_Impl;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FeedbackQueryTask implements Callable {
    /**
     * The variant drives both call and finalize. Only 0 and 1 pair a branch with a release: 0
     * releases after one run, 1 releases at finalization.
     */
    public final int variant;
    public final RoomSQLiteQuery query;
    public final OfferFeedbackDao owner;

    public FeedbackQueryTask(OfferFeedbackDao feedbackDao, RoomSQLiteQuery sqlQuery, int i) {
        this.variant = i;
        this.owner = feedbackDao;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // Both branches return an ArrayList, which is empty when no rows match and never null.
        switch (this.variant) {
            case 0: {
                AppDb_Impl database = this.owner.database;
                RoomSQLiteQuery sqlQuery = this.query;
                // The false flag asks for no cursor copy, and the null means no cancellation
                // signal, so this read cannot be cancelled partway through.
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    // The indexes are looked up once before the loop. getColumnIndexOrThrow throws
                    // if a column such as note is missing from the SELECT, before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "offerId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAtMs");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long j = cursor.getLong(columnIndexOrThrow);
                        String str = null;
                        // offerId can be absent, so it is null-checked into a boxed Long; a NULL
                        // offerId becomes null rather than a number.
                        Long valueOf = cursor.isNull(columnIndexOrThrow2) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow2));
                        String string2 = cursor.getString(columnIndexOrThrow3);
                        long j2 = cursor.getLong(columnIndexOrThrow4);
                        if (!cursor.isNull(columnIndexOrThrow5)) {
                            str = cursor.getString(columnIndexOrThrow5);
                        }
                        // Arguments are in column order: id, offerId, kind, createdAtMs, note.
                        arrayList.add(new OfferFeedback(j, valueOf, string2, j2, str));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Releasing here makes a task of this variant single-use, because the query
                    // cannot be run again after release.
                    sqlQuery.release();
                }
            }
            default:
                // Only the cursor is closed on this path. The query stays usable for the next call
                // and is released in finalize.
                Cursor cursor2 = DBUtil.query(this.owner.database, this.query, false, null);
                try {
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor2, "offerId");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor2, "kind");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor2, "createdAtMs");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor2, "note");
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        // This maps each row the same way as variant 0, with offerId and note
                        // null-checked.
                        arrayList2.add(new OfferFeedback(cursor2.getLong(columnIndexOrThrow6), cursor2.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor2.getLong(columnIndexOrThrow7)), cursor2.getString(columnIndexOrThrow8), cursor2.getLong(columnIndexOrThrow9), cursor2.isNull(columnIndexOrThrow10) ? null : cursor2.getString(columnIndexOrThrow10)));
                    }
                    cursor2.close();
                    return arrayList2;
                } catch (Throwable th2) {
                    cursor2.close();
                    throw th2;
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.variant) {
            case 1:
                // This variant keeps its query across calls, so it is released only here.
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
