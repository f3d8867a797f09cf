package app.ride

import android.content.Context
import app.earnings.ShiftStore
import com.galletia.ridesentinel.data.AppDb
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Restores a backup after taking a safety copy, rolling back to the previous snapshot on failure. */
object BackupRestorer {

    /** [BackupRestore.createSafetyCopy]: the current data exported into the safety folder. */
    private suspend fun createSafetyCopy(context: Context): File = BackupRestore.createSafetyCopy(context)

    /**
     * What a restore works on: the stores whose data the backup replaces (settings, profiles,
     * the vehicle config, the earnings ledger and its file, the database tables) and the backup's
     * [contents]. [buildSnapshot] reads the current data, [applyBackup] replaces it with the
     * backup's, [restoreSnapshot] puts a snapshot back.
     */
    class Deps internal constructor(
        val context: Context,
        val graph: ShiftStore,
        val settings: SettingsRepository,
        val profiles: ProfileRepository,
        val session: BrokerSessionStore,
        val earningsFile: File,
        val db: AppDb,
        internal val contents: BackupContents,
    ) {
        /** The dispatcher the replacement runs on. */
        val dispatcher: CoroutineDispatcher = Dispatchers.IO

        /** The data a restore replaces, as it is now. */
        class Snapshot internal constructor(
            internal val settings: Thresholds,
            internal val vehicle: VehicleConfig,
            internal val profiles: List<ContextProfile>,
            internal val earnings: ByteArray?,
            internal val tables: BackupTables,
        )

        suspend fun buildSnapshot(): Snapshot = withContext(dispatcher) {
            @Suppress("UNCHECKED_CAST")
            Snapshot(
                settings = settings.storedSettings.first(),
                vehicle = VehicleConfigStore(context).config.first(),
                profiles = (profiles.profilesFlow as Flow<List<ContextProfile>>).first(),
                earnings = earningsFile.takeIf { it.exists() }?.readBytes(),
                tables = BackupTables.read(db),
            )
        }

        /**
         * Replaces the current data with the backup's: settings, vehicle config, profiles and
         * the earnings ledger, then the tables, in one transaction (a failure there leaves them
         * as they were). A document the backup does not hold (feedback, ride events, earnings of
         * older versions) keeps the current data. Settings the backup leaves out
         * ([SettingsCodec.SECTION_KEYS]: keys, endpoints, reporting) keep their current values.
         */
        suspend fun applyBackup() {
            settings.collectSettings { SettingsMapper(contents, 0)(it) as Thresholds }
            session.applyChange { SettingsMapper(contents, 1)(it) as VehicleConfig }
            profiles.replaceProfiles(contents.profiles)
            contents.earnings?.let { graph.save(it) }
            val current = BackupTables.read(db)
            BackupTables(
                offers = contents.offers,
                trips = contents.trips,
                requests = contents.requests,
                ab = contents.ab,
                feedback = contents.feedback ?: current.feedback,
                expenses = contents.expenses,
                rideEvents = contents.rideEvents ?: current.rideEvents,
            ).write(db)
        }

        /** Puts [snapshot] back in place of whatever [applyBackup] managed to write. */
        suspend fun restoreSnapshot(snapshot: Snapshot) = withContext(dispatcher) {
            snapshot.tables.write(db)
            settings.collectSettings { snapshot.settings }
            session.applyChange { snapshot.vehicle }
            profiles.replaceProfiles(snapshot.profiles)
            if (snapshot.earnings != null) earningsFile.writeBytes(snapshot.earnings) else earningsFile.delete()
            // The ledger re-reads the file it was put back in.
            graph.load()
        }
    }

    /**
     * Never throws for a failure caught below; each stage reports its own RestoreFailed.
     */
    suspend fun restoreBackup(syncer: Syncer): RestoreResult {
        val safetyDir = try {
            createSafetyCopy(context = syncer.context)
        } catch (e: Exception) {
            // The safety copy was not made, so no directory is reported.
            return RestoreFailed(
                stageReached = RestoreStage.SAFETY_COPY,
                cause = e,
                safetyCopyDir = null,
                rollbackFailed = false
            )
        }

        // Taken before applying, so a failed apply can be rolled back to this state.
        val snapshot = try {
            syncer.buildSnapshot()
        } catch (e: Exception) {
            return RestoreFailed(
                stageReached = RestoreStage.RESTORE,
                cause = e,
                safetyCopyDir = safetyDir,
                rollbackFailed = false
            )
        }

        try {
            withContext(syncer.dispatcher) {
                syncer.applyBackup()
            }
            return BackupDone(safetyCopy = safetyDir)
        } catch (e: Exception) {
            var rollbackFailed = false
            // Catches Throwable so a failed rollback only sets the flag; the reported cause stays
            // the apply error.
            try {
                withContext(NonCancellable) { syncer.restoreSnapshot(snapshot) }
            } catch (rollbackError: Throwable) {
                rollbackFailed = true
            }
            return RestoreFailed(
                stageReached = RestoreStage.RESTORE,
                cause = e,
                safetyCopyDir = safetyDir,
                rollbackFailed = rollbackFailed
            )
        }
    }
}

/** What a restore works on ([BackupRestorer.Deps]), under the name [BackupRestorer] takes it by. */
typealias Syncer = BackupRestorer.Deps
