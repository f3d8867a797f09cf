package app.data

import app.decline.ActionCallback

/** The place categories the nearby card shows: the map report types the app knows. */
object Categories {
    val supported: List<ActionCallback> = ActionCallback.values().toList()

    /** The category of [code] (a cell's type), or null for a type the app does not know. */
    fun find(code: String): ActionCallback? = supported.firstOrNull { it.code == code }
}
