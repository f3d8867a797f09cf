/*
 * Reads rows of the requests table from a prepared RoomSQLiteQuery into a list of RequestLogEntry.
 * Both modes map the cursor the same way and close it once it has been read. They differ only in
 * when the query is released. The default mode releases it right after its single read. Mode 0
 * leaves it to finalize, so a flow can run the same task again on each table change.
 */
package app.ride;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RequestLogQueryTask implements Callable {
    public final int mode;
    public final AppDaoSet this$0;
    /**
     * This task owns the query. It is released after the read in the default mode, or when the
     * task is finalized in mode 0.
     */
    public final RoomSQLiteQuery $_statement;

    public RequestLogQueryTask(AppDaoSet appDaoSet, RoomSQLiteQuery sqlQueryPrepare, int mode) {
        this.mode = mode;
        this.this$0 = appDaoSet;
        this.$_statement = sqlQueryPrepare;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // The query is released in finalize() for this mode.
                Cursor cursor = DBUtil.query(this.this$0.database, this.$_statement, false, null);
                try {
                    // Columns are looked up by name once per run, before the loop.
                    // getColumnIndexOrThrow fails the read if any of the nine columns is missing.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "timestampMs");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "target");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "requestSummary");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "httpCode");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "latencyMs");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "responseSummary");
                    // The list is sized to the row count, so it does not grow while it fills. An
                    // empty result gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // httpCode and latencyMs are checked with isNull, so a NULL column stays
                        // null in the entry instead of being read as a number. id and timestampMs
                        // are read with no such check.
                        arrayList.add(new RequestLogEntry(cursor.getLong(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7)), cursor.isNull(columnIndex8) ? null : Long.valueOf(cursor.getLong(columnIndex8)), cursor.getString(columnIndex9)));
                    }
                    return arrayList;
                } finally {
                    // Closed on every exit, including a throw from a missing column.
                    cursor.close();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(this.this$0.database, this.$_statement, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "timestampMs");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "target");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "requestSummary");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "httpCode");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "latencyMs");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "responseSummary");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new RequestLogEntry(cursor.getLong(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7)), cursor.isNull(columnIndex8) ? null : Long.valueOf(cursor.getLong(columnIndex8)), cursor.getString(columnIndex9)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query is released here, after close, so a task in this mode serves one
                    // call().
                    this.$_statement.release();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Runs when the task is garbage collected. Mode 0 releases its query here, and other modes
        // defer to Object's finalize.
        switch (this.mode) {
            case 0:
                this.$_statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
