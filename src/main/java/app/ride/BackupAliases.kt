package app.ride

/** [BackupContents], under its short name. */
typealias Contents = BackupContents

/** A context profile, under the name the backup contents give it. */
typealias ProfileEntity = ContextProfile
