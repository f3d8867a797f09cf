package app.ride

/** Typed import failure. */
internal class ImportException(val code: BackupErrorCode, val detail: String) :
    Exception(if (detail.isEmpty()) code.name else "${code.name}: $detail")
