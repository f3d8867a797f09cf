package app.ride;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one ride_events query, maps its rows and releases the query. Kind 2 gives column 0 of the
 * first row as a Long (null for no row or NULL); any other kind gives a List of RideEvent.
 */
public final class RideEventQuery implements Callable<Object> {
    public final RideEventDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public RideEventQuery(RideEventDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            if (this.kind == 2) {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
                return null;
            }
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int atMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "atMs");
            final int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
            final int offerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offerId");
            final int rideKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rideKey");
            final ArrayList<RideEvent> events = new ArrayList<RideEvent>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Long offerId = cursor.isNull(offerIdIndex) ? null : cursor.getLong(offerIdIndex);
                final Long rideKey = cursor.isNull(rideKeyIndex) ? null : cursor.getLong(rideKeyIndex);
                events.add(new RideEvent(cursor.getLong(idIndex), cursor.getLong(atMsIndex), cursor.getString(kindIndex), offerId, rideKey));
            }
            return events;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
