package app.ride

/** [BackupContents], under its short name. */
typealias Contents = BackupContents

/** A context profile, under the name the backup contents give it. */
typealias ProfileEntity = ContextProfile

/** A context profile's id, under the name the backup reader checks it by. */
val ContextProfile.profileId: String get() = id

/** A context profile's name, under the name the profile export writes it by. */
val ContextProfile.label: String get() = name
