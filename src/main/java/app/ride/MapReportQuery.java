/*
 * Reads map_reports rows from a bound Room query into MapReportEntity objects, with behaviour
 * chosen by kind. call opens a cursor on the query, looks up the thirteen column indexes by name
 * and converts each row, boxing the nullable numeric and text columns so that SQL NULL stays null.
 * MapReportDao.findById uses kind 1 for a single lookup. The cursor is closed in every branch of
 * call. The query goes back to Room's pool in call for kind 1 and the default branch, and in
 * finalize for kind 0, so those first two must run call at most once per instance.
 */
package app.ride;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Turns the cursor for the bound query into MapReport objects. Kind 0 and the default branch build
 * identical lists and differ only in where release is called on the query. Kind 1 returns one MapReport
 * or null.
 */
public final class MapReportQuery implements Callable {
    /**
     * Selects the branch in both call and finalize. Kind 0 and any value other than 1 read all
     * rows into a list, while kind 1 reads at most one row.
     */
    public final int kind;
    /**
     * Only its database is used, as the connection the cursor is opened on.
     */
    public final MapReportDao dao;
    /**
     * Already bound by the creator. This object takes over returning it to the pool through
     * release.
     */
    public final RoomSQLiteQuery query;

    public MapReportQuery(final MapReportDao dao, final RoomSQLiteQuery query,final int kind) {
        this.kind=kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Kind 1 reads a single row (or null); the other kinds read every row
        switch(this.kind) {
            // Kind 0 builds a list with one entity per row, in cursor order.
            case 0:
                // Seven column names are kept in locals and the other six are passed as literals;
                // all thirteen must exist.
                final String str = "accuracyM";
                final String str2 = "lng";
                final String str3 = "lat";
                final String str4 = "atMs";
                final String str5 = "source";
                final String str6 = "type";
                final String str7 = "id";
                // No cancellation signal is passed, so the read cannot be cancelled from here once
                // it starts.
                final Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Each lookup throws when the cursor lacks the named column. A schema missing
                    // any of these thirteen columns therefore fails before any row is read, and
                    // the finally still closes the cursor.
                    final int columnIndex = CursorUtil.getColumnIndexOrThrow(query, str7);
                    final int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, str6);
                    final int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, str5);
                    final int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, str4);
                    final int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, str3);
                    final int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, str2);
                    final int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, str);
                    final int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "speedMps");
                    final int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "bearingDeg");
                    final int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "rideState");
                    final int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "mirror");
                    final int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "uploaded");
                    final int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "rejected");
                    // Sized from the row count up front. An empty result yields an empty list,
                    // never null.
                    final ArrayList list = new ArrayList(query.getCount());

                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and stops after the last.
                    while(query.moveToNext()) {
                        // id, type and source are read with no null check, as are atMs and
                        // rideState further down.
                        final String string = query.getString(columnIndex);
                        final String string2 = query.getString(columnIndex2);
                        final String string3 = query.getString(columnIndex3);
                        // atMs is read as a primitive long and passed to the entity as such.
                        final long long1 = query.getLong(columnIndex4);
                        Double value;
                        // lat and lng are checked with isNull first because getDouble returns a
                        // primitive. A NULL lat becomes null rather than 0.0, so callers can tell
                        // a NULL from a stored 0.0.
                        if (query.isNull(columnIndex5)) {
                            value = null;
                        } else {
                            value = Double.valueOf(query.getDouble(columnIndex5));
                        }

                        Double value2;
                        if (query.isNull(columnIndex6)) {
                            value2 = null;
                        } else {
                            value2 = Double.valueOf(query.getDouble(columnIndex6));
                        }

                        // accuracyM, speedMps and bearingDeg follow the same pattern as Float
                        // values, autoboxed from getFloat.
                        Float value3;
                        if (query.isNull(columnIndex7)) {
                            value3 = null;
                        } else {
                            value3 = query.getFloat(columnIndex7);
                        }

                        Float value4;
                        if (query.isNull(columnIndex8)) {
                            value4 = null;
                        } else {
                            value4 = query.getFloat(columnIndex8);
                        }
                        Float value5;
                        if (query.isNull(columnIndex9)) {
                            value5 = null;
                        } else {
                            value5 = query.getFloat(columnIndex9);
                        }

                        // rideState is read directly, while mirror is nullable and is checked
                        // first.
                        final String string4 = query.getString(columnIndex10);
                        String string5;
                        if (query.isNull(columnIndex11)) {
                            string5 = null;
                        } else {
                            string5 = query.getString(columnIndex11);
                        }

                        // uploaded and rejected are stored as integers, and any non-zero value
                        // counts as true. For example, 0 gives false, while 1 or 2 give true.
                        final boolean b = query.getInt(columnIndex12) != 0;
                        // Constructor order is id, type, source, atMs, lat, lng, accuracyM,
                        // speedMps, bearingDeg, rideState, mirror, uploaded, rejected. Swapping
                        // two arguments of the same type would still compile and would silently
                        // misplace data.
                        list.add(new MapReportEntity(string, string2, string3, long1, value, value2, value3, value4, value5, string4, string5, b, query.getInt(columnIndex13) != 0));
                    }

                    // The list is returned from inside try, so the finally closes the cursor
                    // before the caller receives it. Every value has already been read out of the
                    // cursor by then.
                    return list;
                } finally {
                    // for kind 0 the query itself is released in finalize()
                    query.close();
                }

            // Kind 1 backs findById: it reads one row at most, with the same column set and
            // conversions as kind 0.
            case 1:
                final String str15 = "accuracyM";
                final String str16 = "lng";
                final String str17 = "lat";
                final String str18 = "atMs";
                final String str19 = "source";
                final String str20 = "type";
                final String str21 = "id";
                // Opened on the DAO's database with the query's bindings as its creator set them.
                final Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    final int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query2, str21);
                    final int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query2, str20);
                    final int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query2, str19);
                    final int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query2, str18);
                    final int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query2, str17);
                    final int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query2, str16);
                    final int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query2, str15);
                    final int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query2, "speedMps");
                    final int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query2, "bearingDeg");
                    final int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query2, "rideState");
                    final int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query2, "mirror");
                    final int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query2, "uploaded");
                    final int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query2, "rejected");
                    // call holds the outcome so that one return covers both the found case and the
                    // empty case.
                    final Object call;
                    // moveToFirst is false on an empty result, which gives null. If several rows
                    // match, only the first is converted.
                    if(query2.moveToFirst()) {
                        final String string6 = query2.getString(columnIndex14);
                        final String string7 = query2.getString(columnIndex15);
                        final String string8 = query2.getString(columnIndex16);
                        final long long2 = query2.getLong(columnIndex17);
                        Double value6;
                        if (query2.isNull(columnIndex18)) {
                            value6 = null;
                        } else {
                            value6 = Double.valueOf(query2.getDouble(columnIndex18));
                        }

                        Double value7;
                        if (query2.isNull(columnIndex19)) {
                            value7 = null;
                        } else {
                            value7 = Double.valueOf(query2.getDouble(columnIndex19));
                        }

                        Float value8;
                        if (query2.isNull(columnIndex20)) {
                            value8 = null;
                        } else {
                            value8 = query2.getFloat(columnIndex20);
                        }
                        Float value9;
                        if (query2.isNull(columnIndex21)) {
                            value9 = null;
                        } else {
                            value9 = query2.getFloat(columnIndex21);
                        }

                        Float value10;
                        if (query2.isNull(columnIndex22)) {
                            value10 = null;
                        } else {
                            value10 = query2.getFloat(columnIndex22);
                        }

                        final String string9 = query2.getString(columnIndex23);
                        String string10;
                        if (query2.isNull(columnIndex24)) {
                            string10 = null;
                        } else {
                            string10 = query2.getString(columnIndex24);
                        }

                        // Same argument order as the list branches; uploaded and rejected again
                        // map non-zero to true.
                        call=new MapReportEntity(string6, string7, string8, long2, value6, value7, value8, value9, value10, string9, string10, query2.getInt(columnIndex25) != 0, query2.getInt(columnIndex26) != 0);
                    } else {
                        call = null;
                    }

                    return call;
                } finally {
                    // Closes the cursor and then releases the query on every exit, including a
                    // thrown column lookup. After release the pooled query may be handed to
                    // another acquire, so this instance must not call again.
                    query2.close();
                    this.query.release();
                }

            // Every kind besides 0 and 1, for example 2 or -1, takes this branch.
            default:
                final String str28 = "accuracyM";
                final String str29 = "lng";
                final String str30 = "lat";
                final String str31 = "atMs";
                final String str32 = "source";
                final String str33 = "type";
                final String str34 = "id";
                final Cursor query3 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    final int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query3, str34);
                    final int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query3, str33);
                    final int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query3, str32);
                    final int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query3, str31);
                    final int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query3, str30);
                    final int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query3, str29);
                    final int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query3, str28);
                    final int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query3, "speedMps");
                    final int columnIndex35 = CursorUtil.getColumnIndexOrThrow(query3, "bearingDeg");
                    final int columnIndex36 = CursorUtil.getColumnIndexOrThrow(query3, "rideState");
                    final int columnIndex37 = CursorUtil.getColumnIndexOrThrow(query3, "mirror");
                    final int columnIndex38 = CursorUtil.getColumnIndexOrThrow(query3, "uploaded");
                    final int columnIndex39 = CursorUtil.getColumnIndexOrThrow(query3, "rejected");
                    // An empty result again gives an empty list rather than null.
                    final ArrayList list2 = new ArrayList(query3.getCount());

                    // Walks each row once, starting from before the first.
                    while(query3.moveToNext()) {
                        final String string11 = query3.getString(columnIndex27);
                        final String string12 = query3.getString(columnIndex28);
                        final String string13 = query3.getString(columnIndex29);
                        final long long3 = query3.getLong(columnIndex30);

                        Double value11;
                        if (query3.isNull(columnIndex31)) {
                            value11 = null;
                        } else {
                            // Autoboxing getDouble yields the same Double that Double.valueOf
                            // gives in the other branches.
                            value11 = query3.getDouble(columnIndex31);
                        }

                        Double value12;
                        if (query3.isNull(columnIndex32)) {
                            value12 = null;
                        } else {
                            value12 = query3.getDouble(columnIndex32);
                        }

                        Float value13;
                        if (query3.isNull(columnIndex33)) {
                            value13 = null;
                        } else {
                            value13 = query3.getFloat(columnIndex33);
                        }

                        Float value14;
                        if (query3.isNull(columnIndex34)) {
                            value14 = null;
                        } else {
                            value14 = query3.getFloat(columnIndex34);
                        }
                        Float value15;
                        if (query3.isNull(columnIndex35)) {
                            value15 = null;
                        } else {
                            value15 = query3.getFloat(columnIndex35);
                        }

                        // rideState is read directly, while mirror is checked for NULL like the
                        // numeric columns.
                        final String string14 = query3.getString(columnIndex36);
                        String string15;
                        if (query3.isNull(columnIndex37)) {
                            string15 = null;
                        } else {
                            string15 = query3.getString(columnIndex37);
                        }

                        // Non-zero integers become true here too, so 0 is the only value that
                        // gives false.
                        final boolean b2 = query3.getInt(columnIndex38) != 0;
                        list2.add(new MapReportEntity(string11, string12, string13, long3, value11, value12, value13, value14, value15, string14, string15, b2, query3.getInt(columnIndex39) != 0));
                    }

                    return list2;
                } finally {
                    // Unlike kind 0, the query is released right after the cursor closes, even
                    // when conversion throws.
                    query3.close();
                    this.query.release();
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 calls release here, since the other kinds already do so in call's finally. They
        // defer to the superclass instead.
        switch(this.kind){
            case 0:
                this.query.release();
                return;
            default:
                super.finalize();
        }
    }
}
