package app.ride;

import android.database.Cursor;
import app.ui.CloseSuppressor;
import app.ui.OfferUiHelpers;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Both modes map the same nine columns into RequestLogEntry. They differ only in when l() is
 * called on the statement.
 */
public final class RequestLogQueryTask implements Callable {
    public final int mode;
    public final AppDaoSet this$0;
    public final Y1.x_2 $_statement;

    public RequestLogQueryTask(AppDaoSet appDaoSet, Y1.x_2 sqlQueryPrepare, int mode) {
        this.mode = mode;
        this.this$0 = appDaoSet;
        this.$_statement = sqlQueryPrepare;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // The query is released in finalize() for this mode.
                Cursor cursor = OfferUiHelpers.runQuery(this.this$0.database, this.$_statement);
                try {
                    // Each column index is resolved once before the loop, not once per row.
                    int columnIndex = CloseSuppressor.columnIndex(cursor, "id");
                    int columnIndex2 = CloseSuppressor.columnIndex(cursor, "timestampMs");
                    int columnIndex3 = CloseSuppressor.columnIndex(cursor, "kind");
                    int columnIndex4 = CloseSuppressor.columnIndex(cursor, "target");
                    int columnIndex5 = CloseSuppressor.columnIndex(cursor, "requestSummary");
                    int columnIndex6 = CloseSuppressor.columnIndex(cursor, "status");
                    int columnIndex7 = CloseSuppressor.columnIndex(cursor, "httpCode");
                    int columnIndex8 = CloseSuppressor.columnIndex(cursor, "latencyMs");
                    int columnIndex9 = CloseSuppressor.columnIndex(cursor, "responseSummary");
                    // getCount() sizes the list. An empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // httpCode and latencyMs map SQL NULL to null rather than 0. The string
                        // columns pass NULL through as null.
                        arrayList.add(new RequestLogEntry(cursor.getLong(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7)), cursor.isNull(columnIndex8) ? null : Long.valueOf(cursor.getLong(columnIndex8)), cursor.getString(columnIndex9)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed whether mapping finishes or throws.
                    cursor.close();
                }
            }
            default: {
                Cursor cursor = OfferUiHelpers.runQuery(this.this$0.database, this.$_statement);
                try {
                    int columnIndex = CloseSuppressor.columnIndex(cursor, "id");
                    int columnIndex2 = CloseSuppressor.columnIndex(cursor, "timestampMs");
                    int columnIndex3 = CloseSuppressor.columnIndex(cursor, "kind");
                    int columnIndex4 = CloseSuppressor.columnIndex(cursor, "target");
                    int columnIndex5 = CloseSuppressor.columnIndex(cursor, "requestSummary");
                    int columnIndex6 = CloseSuppressor.columnIndex(cursor, "status");
                    int columnIndex7 = CloseSuppressor.columnIndex(cursor, "httpCode");
                    int columnIndex8 = CloseSuppressor.columnIndex(cursor, "latencyMs");
                    int columnIndex9 = CloseSuppressor.columnIndex(cursor, "responseSummary");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new RequestLogEntry(cursor.getLong(columnIndex), cursor.getLong(columnIndex2), cursor.getString(columnIndex3), cursor.getString(columnIndex4), cursor.getString(columnIndex5), cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : Integer.valueOf(cursor.getInt(columnIndex7)), cursor.isNull(columnIndex8) ? null : Long.valueOf(cursor.getLong(columnIndex8)), cursor.getString(columnIndex9)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // In this mode l() runs right after the cursor closes, on every exit. The
                    // statement is therefore finished once this call returns.
                    this.$_statement.l();
                }
            }
        }
    }

    /**
     * Mode 0 calls l() at collection time instead of super.finalize(). Other modes only defer to
     * super.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                this.$_statement.l();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
