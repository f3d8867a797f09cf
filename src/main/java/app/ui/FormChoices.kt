package app.ui

// Choices and switches that the first commit's form and settings groups name (StateUpdater in
// app.actions, ValueForwarder) but that no screen of the tree draws: only the members those
// groups use.

/** A choice a form keeps in its state (app.actions.StateUpdater selector 21, by ordinal); no form names its options. */
enum class SelectionOption

/** A settings key a form keeps in its state (app.actions.StateUpdater selector 24, by ordinal); no form names its keys. */
enum class SettingsKeys

/**
 * A switch of [ValueForwarder] (its modes 6 to 8 hand [kind] 3, 5 and 4 the new state). No control
 * of the tree creates those modes and nothing names the setting each writes, so no kind has a
 * setting here.
 */
class StateUpdater(private val kind: Int, private val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(settings: Any?): Any? = throw IllegalArgumentException("no setting $kind ($flag)")
}
