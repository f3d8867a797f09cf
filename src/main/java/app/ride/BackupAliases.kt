package app.ride

/** [BackupContents], under its short name. */
typealias Contents = BackupContents

/** A context profile, under the name the backup contents give it. */
typealias ProfileEntity = ContextProfile

/** A context profile's id, under the name the backup reader checks it by. */
val ContextProfile.profileId: String get() = id
