package app.ui

/** The setup items the permission/health cards show, in card order. */
enum class PermissionKind {
    READER,
    BATTERY,
    NOTIFICATIONS,
    NOTIF_ACCESS,
    PARSER,
    MODE,
}
