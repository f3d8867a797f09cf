package Y1

import androidx.room.RoomSQLiteQuery

/*
 * Room's classes under the names R8 gave them in package Y1 (see ../shared/maps/minified-names.tsv).
 */

/** androidx.room.RoomSQLiteQuery. */
object x_2 {
    /** RoomSQLiteQuery.acquire(sql, argCount), count first. */
    fun h(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
