package app.offer

/**
 * A tap on [node], with the reason, an optional aim point and an optional label node.
 */
data class Tap(
    val node: NodeSnapshot,
    val why: String,
    val aim: BoxRect?,
    val label: NodeSnapshot?,
) : ScreenAction()
