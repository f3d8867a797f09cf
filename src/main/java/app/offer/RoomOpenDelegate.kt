/*
 * Holds five untyped fields whose meaning depends on which constructor or method set them, and
 * each method casts them back to the type it expects. With the four-argument constructor they hold
 * a version, a migration configuration, a schema delegate and two accepted identity hashes.
 * onCreate, onOpen and onUpgrade use these to build, verify or migrate a SQLite database and
 * record the hash in room_master_table. The interface-array constructor turns them into three sets
 * for add and build, while classify, e and the line and span methods read them in still other
 * shapes, so a method must only be called on an instance whose fields it can cast.
 */
package app.offer

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import app.db.SchemaDelegate
import app.decline.NextRequestTimeUpdate
import com.galletia.ridesentinel.data.AppDb_Impl
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.TreeMap

/**
 * The no-argument constructor leaves every field at 0 or null, and e() supplies the Y2.b_2
 * override.
 */
class RoomOpenDelegate() : Y2.b_2 {
    /**
     * Schema version for the database methods; a call counter in classify; items per line in
     * lineConfiguration and lineIndexOfItem; the attempts already made in e.
     */
    @JvmField
    var version: Int = 0

    /**
     * Migration config read by onUpgrade and cleared to null once onOpen finishes; the factory
     * that build requires; the inverted offerCard flag in classify; the event ids in e.
     */
    @JvmField
    var configuration: Any? = null

    /**
     * SchemaDelegate for the database methods; the third set handed to build; the classified
     * nodes; the transport context in e; the cached span list in lineConfiguration.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Expected hash written to room_master_table and checked in onOpen; the provided-interface set
     * in the builder; the uploader in e; the object cast to z.g by totalSize and spanOf.
     */
    @JvmField
    var identityHash: Any? = null

    /**
     * Second hash that onOpen accepts; the dependency set for add; the category written by
     * classify; the response read by e.
     */
    @JvmField
    var legacyIdentityHash: Any? = null

    constructor(configuration: Y1.g?, delegate: SchemaDelegate, identityHash: String, legacyIdentityHash: String) : this() {
        // The version is copied as an Int here, so a later change to delegate.version is not seen
        // by this instance.
        this.version = delegate.version
        this.configuration = configuration
        this.delegate = delegate
        this.identityHash = identityHash
        this.legacyIdentityHash = legacyIdentityHash
    }

    // Component builder: provided interfaces, dependencies and a third set
    constructor(anInterface: Class<*>, additionalInterfaces: Array<Class<*>>) : this() {
        val providedInterfaces = HashSet<Any?>()
        // identityHash and providedInterfaces are the same set object, so adds through either name
        // land in one set.
        identityHash = providedInterfaces
        legacyIdentityHash = HashSet<Any?>()
        version = 0
        delegate = HashSet<Any?>()
        // The main interface goes in first; each additional one is passed to a check with the
        // message "Null interface" before it is added.
        providedInterfaces.add(P3.s_2.a(anInterface))
        for (additionalInterface in additionalInterfaces) {
            io.sentry.config.a_2.T(additionalInterface, "Null interface")
            @Suppress("UNCHECKED_CAST")
            (identityHash as HashSet<Any?>).add(P3.s_2.a(additionalInterface))
        }
    }

    fun add(dependency: P3.k_2) {
        // A dependency whose a field is one of the provided interfaces is rejected, so a component
        // cannot list its own interface through add.
        if ((identityHash as HashSet<*>).contains(dependency.a)) {
            throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
        }
        // Being a HashSet, an equal dependency added twice is kept once.
        @Suppress("UNCHECKED_CAST")
        (legacyIdentityHash as HashSet<Any?>).add(dependency)
    }

    fun build(): P3.a_2 {
        // The builder constructor never sets configuration, so a factory has to be assigned to
        // that field before build or this throws.
        if (configuration as P3.d_2? == null) {
            throw IllegalStateException("Missing required property: factory.")
        }
        // Both sets are copied, so later add calls do not change a built component; the delegate
        // set and version are passed as they are.
        return P3.a_2(
            HashSet(identityHash as HashSet<*>),
            HashSet(legacyIdentityHash as HashSet<*>),
            version,
            configuration as P3.d_2,
            delegate as HashSet<*>
        )
    }

    // Stores the nodes and sorts them into a category by their text
    fun classify(nodes: List<*>, offerCard: Boolean) {
        // Each call bumps version, so it counts classifications made on this instance.
        version++
        delegate = nodes
        // configuration holds the inverse of offerCard, e.g. true for a plain node list.
        configuration = !offerCard
        val category: String
        if (offerCard) {
            category = "offer card"
        } else if (nodes.isEmpty()) {
            category = "empty"
        } else {
            // Nodes are joined with spaces and lowercased in Locale.ROOT, so matching ignores case
            // and the device locale. Online keywords are tried first, then the pickup and chat
            // patterns, and the first match wins.
            val text = nodes.joinToString(" ").lowercase(Locale.ROOT)
            category = if (NodeCategories.onlineKeywords.any { keyword -> text.contains(keyword) }) {
                "online"
            } else if (NodeCategories.pickupPattern.a(text)) {
                "pickup"
            } else if (NodeCategories.chatPattern.a(text)) {
                "chat"
            } else {
                A.t_2.h("other (", nodes.size, " nodes)")
            }
        }
        // The category replaces whatever legacyIdentityHash held before.
        legacyIdentityHash = category
    }

    // Applies an upload response: count failed attempts, or drop the sent events and reschedule pending ones
    override fun e(): Any? {
        // Every input comes from the fields: the response, the event ids, the transport context,
        // the uploader, and version as the attempts already made.
        val response = legacyIdentityHash as S2.a_2
        val events = configuration as Iterable<*>
        val transportContext = delegate as R2.b_2
        val status = response.a
        val uploader = identityHash as W2.g
        // Status 2 adds one attempt to each listed event and reschedules with version + 1; any
        // other status deletes the listed events instead.
        if (status == 2) {
            val eventStore = uploader.c as X2.g
            // The SQL is skipped when there are no event ids.
            if (events.iterator().hasNext()) {
                val sql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + X2.g.n(events)
                val database = eventStore.a()
                database.beginTransaction()
                try {
                    database.compileStatement(sql).execute()
                    // Both statements share one transaction, so an event at 15 attempts goes to 16
                    // and is deleted in the same commit.
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            // With version 0 the retry is passed to uploader.d.a as attempt 1, with false.
            val attempt = version + 1
            uploader.d.a(transportContext, attempt, false)
        } else {
            val eventStore = uploader.c as X2.g
            if (events.iterator().hasNext()) {
                val sql = "DELETE FROM events WHERE _id in " + X2.g.n(events)
                eventStore.a().compileStatement(sql).execute()
            }
            val store = uploader.c
            // Only status 1 stores a next request time: uploader.g.h() plus response.b, e.g. 1000
            // plus 500 gives 1500.
            if (status == 1) {
                val nextCallTime = uploader.g.h() + response.b
                (store as X2.g).h(NextRequestTimeUpdate(nextCallTime, transportContext))
            }
            val sqliteStore = store as X2.g
            val database = sqliteStore.a()
            database.beginTransaction()
            var hasPending = false
            try {
                // The pending check runs in its own transaction; a context with no id counts as
                // having nothing pending.
                val contextId = X2.g.e(database, transportContext)
                hasPending = if (contextId == null) {
                    false
                } else {
                    val cursor = sqliteStore.a()
                        .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(contextId.toString()))
                    try {
                        // moveToNext is true only if at least one event row exists for the
                        // context.
                        cursor.moveToNext()
                    } finally {
                        cursor.close()
                    }
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Events still stored for this context schedule another pass with attempt 1 and true;
            // otherwise nothing more is scheduled.
            if (hasPending) {
                uploader.d.a(transportContext, 1, true)
            }
        }
        return null
    }

    /**
     * Treats version as the number of items per line and returns the line's first item index with
     * one span entry per item.
     */
    fun lineConfiguration(lineIndex: Int): H3.o_2 {
        var lineSpanCount = version
        val firstItemIndex = lineIndex * lineSpanCount
        val remaining = totalSize() - firstItemIndex
        if (lineSpanCount > remaining) {
            lineSpanCount = remaining
        }
        if (lineSpanCount < 0) {
            lineSpanCount = 0
        }
        @Suppress("UNCHECKED_CAST")
        val spans: List<z.b_2>
        // The list cached in delegate is reused when its size matches; otherwise it is replaced
        // with a new list of z.b_2(1) entries, so lines of equal length share one list.
        if (lineSpanCount == (delegate as List<*>).size) {
            @Suppress("UNCHECKED_CAST")
            spans = delegate as List<z.b_2>
        } else {
            val list = ArrayList<z.b_2>(lineSpanCount)
            for (index in 0 until lineSpanCount) {
                list.add(z.b_2(1))
            }
            delegate = list
            spans = list
        }
        return H3.o_2(firstItemIndex, spans)
    }

    fun lineIndexOfItem(itemIndex: Int): Int {
        // An empty source answers 0 for any index.
        if (totalSize() <= 0) {
            return 0
        }
        if (itemIndex >= totalSize()) {
            throw IllegalArgumentException("ItemIndex > total count")
        }
        return itemIndex / version
    }

    fun totalSize(): Int {
        return (identityHash as z.g).g.a
    }

    /**
     * Finds the interval holding itemIndex, converts the index to one inside that interval (item
     * 12 in an interval starting at 10 gives 2), calls the interval's function with it and returns
     * the result's a as an Int.
     */
    fun spanOf(itemIndex: Int): Int {
        val scope = z.p_2.a
        val interval = (identityHash as z.g).g.f(itemIndex)
        val localIndex = itemIndex - interval.a
        return ((interval.c as z.e_2).a.invoke(scope, localIndex) as z.b_2).a.toInt()
    }

    fun onConfigure(db: d2.b_2) {
        // nothing to configure
    }

    @Throws(IOException::class)
    fun onCreate(db: d2.b_2) {
        // Tables other than android_metadata are counted before anything is created, so a file
        // that already held tables is validated after createAllTables.
        val isEmptyDatabase = db.A("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) == 0
        }
        val schemaDelegate = delegate as SchemaDelegate
        schemaDelegate.createAllTables(db)
        if (!isEmptyDatabase) {
            val result = schemaDelegate.validate(db)
            if (!result.a) {
                throw IllegalStateException(
                    "Pre-packaged database has an invalid schema: " + result.b
                )
            }
        }
        // The master table is written only after validation passes, so a failed check leaves no
        // identity hash behind.
        createRoomMasterTable(db)
        // Variant 0 casts the database to WorkDatabase_Impl and any other value to AppDb_Impl; an
        // instance of the other type fails the cast.
        when (schemaDelegate.variant) {
            0 -> {
                val database: Y1.s_2 = schemaDelegate.database as WorkDatabase_Impl
                val callbacks = database.g
                if (callbacks != null) {
                    val size = callbacks.size
                    for (index in 0 until size) {
                        // the callbacks have no work for this event; each is only checked for null
                        database.g[index] as Y1.r_2
                    }
                }
            }
            else -> {
                val callbacks = (schemaDelegate.database as AppDb_Impl).g
                if (callbacks != null) {
                    for (callback in callbacks) {
                        // the callbacks have no work for this event; each is only checked for null
                        callback as Y1.r_2
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun onOpen(db: d2.b_2) {
        // When room_master_table exists, the stored hash must match one of the two hashes; when it
        // does not, the schema is validated and the table created.
        val hasMasterTable = db.A("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) != 0
        }
        val schemaDelegate = delegate as SchemaDelegate
        if (hasMasterTable) {
            // A missing row gives a null hash, which matches neither String hash and so throws.
            val foundHash: String? = db
                .z(
                    io.sentry.internal.debugmeta.c_2(
                        "SELECT identity_hash FROM room_master_table WHERE id = $ROOM_ID LIMIT 1",
                        6
                    )
                )
                .use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
            val expectedHash = identityHash as String
            if (expectedHash != foundHash && (legacyIdentityHash as String) != foundHash) {
                throw IllegalStateException(
                    Y1.l_2.m(
                        "Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: ",
                        expectedHash,
                        ", found: ",
                        foundHash
                    )
                )
            }
        } else {
            val result = schemaDelegate.validate(db)
            if (!result.a) {
                throw IllegalStateException(
                    "Pre-packaged database has an invalid schema: " + result.b
                )
            }
            createRoomMasterTable(db)
        }
        when (schemaDelegate.variant) {
            0 -> {
                val database = schemaDelegate.database as WorkDatabase_Impl
                // The database instance receives db before l(db) and before each callback's a(db);
                // only variant 0 turns on foreign keys here.
                database.a = db
                db.n("PRAGMA foreign_keys = ON")
                database.l(db)
                val callbacks = database.g
                if (callbacks != null) {
                    val size = callbacks.size
                    for (index in 0 until size) {
                        (database.g[index] as Y1.r_2).a(db)
                    }
                }
            }
            else -> {
                val database = schemaDelegate.database as AppDb_Impl
                database.a = db
                database.l(db)
                val callbacks = database.g
                if (callbacks != null) {
                    for (callback in callbacks) {
                        (callback as Y1.r_2).a(db)
                    }
                }
            }
        }
        // Clearing configuration after a successful open means a later onUpgrade on this instance
        // has no config and ends in the error below.
        configuration = null
    }

    @Throws(IOException::class)
    fun onUpgrade(db: d2.b_2, startVersion: Int, endVersion: Int) {
        val config = configuration as Y1.g?
        val schemaDelegate = delegate as SchemaDelegate
        if (config != null) {
            val container = config.d
            // chain of migrations from startVersion to endVersion, null when there is none
            var migrations: Iterable<*>? = null
            // Each step takes the farthest target that does not pass endVersion, e.g. from 1 to 4
            // with steps 1→2, 1→3 and 3→4 it picks 1→3 then 3→4. Downgrades pick the lowest target
            // not below endVersion.
            if (startVersion != endVersion) {
                val upgrade = endVersion > startVersion
                val list = ArrayList<Any>()
                var current = startVersion
                var complete = true
                while (if (upgrade) current < endVersion else current > endVersion) {
                    @Suppress("UNCHECKED_CAST")
                    val targets = container.a[current] as TreeMap<Int, Any>?
                    var found = false
                    if (targets != null) {
                        val keys: Set<Int> = if (upgrade) targets.descendingKeySet() else targets.keys
                        for (targetVersion in keys) {
                            val inRange = if (upgrade) {
                                current + 1 <= targetVersion && targetVersion <= endVersion
                            } else {
                                endVersion <= targetVersion && targetVersion < current
                            }
                            if (inRange) {
                                list.add(targets[targetVersion]!!)
                                current = targetVersion
                                found = true
                                break
                            }
                        }
                    }
                    // A version with no usable step abandons the chain, leaving migrations null so
                    // the destructive path is tried.
                    if (!found) {
                        complete = false
                        break
                    }
                }
                if (complete) {
                    migrations = list
                }
            } else {
                // Equal versions give an empty chain, which still validates and rewrites the
                // master table.
                migrations = emptyList<Any>()
            }
            if (migrations != null) {
                when (schemaDelegate.variant) {
                    // Both variants make the same L2.v8.u(db) call before the migrations run.
                    0 -> L2.v8.u(db)
                    else -> L2.v8.u(db)
                }
                for (migration in migrations) {
                    (migration as Z1.a_2).a(db)
                }
                val result = schemaDelegate.validate(db)
                if (!result.a) {
                    throw IllegalStateException("Migration didn't properly handle: " + result.b)
                }
                createRoomMasterTable(db)
                return
            }
        }
        val fallbackConfig = configuration as Y1.g?
        if (fallbackConfig != null) {
            val notRequiredFrom = fallbackConfig.l
            // Tables may be dropped when this is false: when j is false, when startVersion is in
            // l, or for a downgrade when k is set.
            val migrationRequired = (startVersion <= endVersion || !fallbackConfig.k) &&
                fallbackConfig.j &&
                (notRequiredFrom == null || !notRequiredFrom.contains(startVersion))
            if (!migrationRequired) {
                // Each variant drops its own tables; createAllTables then rebuilds them.
                when (schemaDelegate.variant) {
                    0 -> {
                        Y1.l_2.v(
                            db, "DROP TABLE IF EXISTS `Dependency`", "DROP TABLE IF EXISTS `WorkSpec`",
                            "DROP TABLE IF EXISTS `WorkTag`", "DROP TABLE IF EXISTS `SystemIdInfo`"
                        )
                        db.n("DROP TABLE IF EXISTS `WorkName`")
                        db.n("DROP TABLE IF EXISTS `WorkProgress`")
                        db.n("DROP TABLE IF EXISTS `Preference`")
                        val database: Y1.s_2 = schemaDelegate.database as WorkDatabase_Impl
                        val callbacks = database.g
                        if (callbacks != null) {
                            val size = callbacks.size
                            for (index in 0 until size) {
                                // the callbacks have no work for this event; each is only checked for null
                                database.g[index] as Y1.r_2
                            }
                        }
                    }
                    else -> {
                        Y1.l_2.v(
                            db, "DROP TABLE IF EXISTS `offers`", "DROP TABLE IF EXISTS `requests`",
                            "DROP TABLE IF EXISTS `uber_trips`", "DROP TABLE IF EXISTS `ab_records`"
                        )
                        Y1.l_2.v(
                            db, "DROP TABLE IF EXISTS `offer_feedback`", "DROP TABLE IF EXISTS `expenses`",
                            "DROP TABLE IF EXISTS `map_reports`", "DROP TABLE IF EXISTS `speed_episodes`"
                        )
                        db.n("DROP TABLE IF EXISTS `ride_events`")
                        db.n("DROP TABLE IF EXISTS `outcome_watch`")
                        val callbacks = (schemaDelegate.database as AppDb_Impl).g
                        if (callbacks != null) {
                            for (callback in callbacks) {
                                // the callbacks have no work for this event; each is only checked for null
                                callback as Y1.r_2
                            }
                        }
                    }
                }
                schemaDelegate.createAllTables(db)
                return
            }
        }
        // Reached with no config, or when no chain was found and tables may not be dropped; error
        // throws IllegalStateException.
        error(
            "A migration from $startVersion to $endVersion was" +
                " required but not found. Please provide the necessary Migration" +
                " path via RoomDatabase.Builder.addMigration(Migration ...) or allow" +
                " for destructive migrations via one of the" +
                " RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
        )
    }

    /**
     * INSERT OR REPLACE on the fixed id keeps one row, so repeated calls overwrite the hash rather
     * than add rows.
     */
    fun createRoomMasterTable(db: d2.b_2) {
        db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.n(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash)" +
                " VALUES($ROOM_ID, '" + (identityHash as String) + "')"
        )
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(name: String) {
            // ":memory:" in any case and names made only of spaces or control characters are
            // skipped; delete failures are logged, not thrown.
            if (name.equals(":memory:", ignoreCase = true) || name.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w(LOG_TAG, "deleting the database file: $name")
            try {
                SQLiteDatabase.deleteDatabase(File(name))
            } catch (e: Exception) {
                Log.w(LOG_TAG, "delete failed: ", e)
            }
        }

        private const val LOG_TAG = "SupportSQLite"
        private const val ROOM_ID = 42
    }
}
