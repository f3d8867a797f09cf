package app.ride

/** Typed import failure. */
internal class ImportException(val code: BackupErrorCode, val detail: String) :
    Exception(if (detail.isEmpty()) code.name else "${code.name}: $detail")

/** An [ImportException] whose detail is the name of the entry or field it is about. */
internal fun ImportException(code: BackupErrorCode, name: CharSequence): ImportException =
    ImportException(code, name.toString())
