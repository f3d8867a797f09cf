/*
 * Callable that flags a batch of map_reports rows by id: kind 0 sets uploaded to 1, and every
 * other kind sets rejected to 1. call builds an IN clause with one placeholder per id, compiles it
 * on the DAO's database, binds the ids in order and runs the update inside a transaction,
 * returning Unit.
 */
package app.ride;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MapReportUpdate implements Callable {
    /**
     * 0 selects the uploaded update, and any other value selects the rejected one.
     */
    public final int kind;
    public final MapReportDao dao;
    /**
     * Every element is cast to String when bound, so a non-String element fails with
     * ClassCastException before the transaction begins.
     */
    public final ArrayList ids;

    public MapReportUpdate(final MapReportDao dao, final ArrayList ids,final int kind) {
        this.kind=kind;
        this.dao = dao;
        this.ids = ids;
    }

    @Override
    public final Object call() {
        switch(this.kind) {
            case 0:
                // Kind 0: MarkUploaded
                final StringBuilder sb = new StringBuilder();
                sb.append("UPDATE map_reports SET uploaded = 1 WHERE id IN (");
                final java.util.ArrayList ids = this.ids;
                final int size = ids.size();
                // Adds one placeholder per id, joined by commas; for example, three ids give IN
                // (?,?,?). An empty list gives no placeholders at all.
                StringUtil.appendPlaceholders(sb, size);
                sb.append(")");
                final String string = sb.toString();
                final RoomDatabase database = this.dao.database;
                final SupportSQLiteStatement compileStatement = database.compileStatement(string);
                // SQLite bind positions start at 1, so the first id fills the first placeholder.
                int i = 1;

                for (String s : (ArrayList<String>) ids) {
                    compileStatement.bindString(i, s);
                    i++;
                }

                // beginTransaction comes before the update, and endTransaction sits in finally, so it runs
                // even when the update throws; setTransactionSuccessful is then skipped.
                database.beginTransaction();

                try {
                    compileStatement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

            // Same steps as kind 0 but on the rejected column. The statement is compiled fresh on
            // each call rather than taken from a pool.
            default:
                // Kind 1: MarkRejected
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("UPDATE map_reports SET rejected = 1 WHERE id IN (");
                final java.util.ArrayList ids2 = this.ids;
                final int size2 = ids2.size();
                StringUtil.appendPlaceholders(sb2, size2);
                sb2.append(")");
                final String string2 = sb2.toString();
                final RoomDatabase database2 = this.dao.database;
                final SupportSQLiteStatement compileStatement2 = database2.compileStatement(string2);
                int i2 = 1;

                for (String s2 : (ArrayList<String>) ids2) {
                    compileStatement2.bindString(i2, s2);
                    i2++;
                }

                database2.beginTransaction();

                try {
                    compileStatement2.executeUpdateDelete();
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
        }
    }

}
