package app.ride;

import L2.Va;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import Y1.s_2;
import d2.j_2;
import kotlin.Unit;

/**
 * Sets one flag to 1 for every map_reports row whose id is in ids. Kind 0 sets uploaded, and any
 * other kind sets rejected.
 */
public final class MapReportUpdate implements Callable {
    public final int kind;
    public final MapReportDao dao;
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
                Va.F(size, sb);
                sb.append(")");
                final String string = sb.toString();
                final s_2 database = this.dao.database;
                final j_2 compileStatement = database.d(string);
                // Bind positions start at 1 and follow list order, so the SQL must hold exactly
                // one parameter per id.
                int i = 1;

                // Every element must be a String, or the loop throws ClassCastException before the
                // statement runs.
                for (String s : (ArrayList<String>) ids) {
                    compileStatement.k(i, s);
                    i++;
                }

                // c comes before e, and k sits in finally, so k runs even when e throws; p is then
                // skipped.
                database.c();

                try {
                    compileStatement.e();
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }

            default:
                // Kind 1: MarkRejected
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("UPDATE map_reports SET rejected = 1 WHERE id IN (");
                final java.util.ArrayList ids2 = this.ids;
                final int size2 = ids2.size();
                Va.F(size2, sb2);
                sb2.append(")");
                final String string2 = sb2.toString();
                final s_2 database2 = this.dao.database;
                final j_2 compileStatement2 = database2.d(string2);
                int i2 = 1;

                // Same binding rule as kind 0: positions start at 1, one per id, in list order.
                for (String s2 : (ArrayList<String>) ids2) {
                    compileStatement2.k(i2, s2);
                    i2++;
                }

                database2.c();

                try {
                    compileStatement2.e();
                    database2.p();
                    return Unit.INSTANCE;
                } finally {
                    database2.k();
                }
        }
    }

}
