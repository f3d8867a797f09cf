package app.ride

import androidx.annotation.StringRes
import com.galletia.ridesentinel.R
import java.io.File

/** Why a file is refused as a backup; [message] is the text the restore screen shows for it. */
enum class BackupErrorCode(@StringRes val message: Int) {
    /** Not a ZIP, unreadable, or without a manifest. */
    NOT_A_BACKUP(R.string.backup_error_not_a_backup),
    /** Made by another app or package. */
    WRONG_APP(R.string.backup_error_wrong_app),
    /** Written in a newer format than this version reads. */
    TOO_NEW(R.string.backup_error_too_new),
    /** The manifest is not valid. */
    BAD_MANIFEST(R.string.backup_error_bad_manifest),
    /** A required document is missing. */
    INCOMPLETE(R.string.backup_error_incomplete),
    /** A document holds data that does not read back. */
    BAD_DATA(R.string.backup_error_bad_data),
    /** An entry or the whole archive is larger than a backup can be. */
    TOO_LARGE(R.string.backup_error_too_large),
}

/** The step a restore had reached. */
enum class RestoreStage {
    /** Exporting the current data into the safety copy. */
    SAFETY_COPY,
    /** Replacing the current data with the backup's. */
    RESTORE,
}

/** Outcome of a restore: [Done] or [Failed]. */
sealed class RestoreResult

/** [Failed], under the name the restore code uses. */
typealias RestoreFailed = Failed

/** [Done], under the names the restore code uses. */
typealias RestoreDone = Done
typealias BackupDone = Done

/** [RestoreStage], under its short name. */
typealias Stage = RestoreStage

/** A failed restore, built the way [BackupRestorer] names its parts; an [Error] cause is wrapped. */
fun RestoreFailed(stageReached: RestoreStage, cause: Throwable, safetyCopyDir: File?, rollbackFailed: Boolean): Failed =
    Failed(
        stage = stageReached,
        error = cause as? Exception ?: Exception(cause),
        safetyCopy = safetyCopyDir,
        putBackFailed = rollbackFailed,
    )

// The tables' rows under the names the backup code gives them.
typealias OfferHistoryEntity = OfferLogEntry
typealias TripEntity = UberTrip
typealias AcceptedRequestEntity = RequestLogEntry
typealias ABRecordEntity = AbRecord
typealias RideEventEntity = RideEvent

/** The stored vehicle sessions as [BrokerSessionStore] hands them out: the decrypted token text. */
typealias BrokerSession = String
typealias SmartcarSession = String
