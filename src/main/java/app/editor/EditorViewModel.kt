package app.editor

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * An editor's state across recompositions: the item picked in its list, the unsaved [draft] of
 * it and whether the edit form is open. ActionLambda3 row 9 clears all three before its callback.
 */
class EditorViewModel : ViewModel() {
    val selection = mutableStateOf<Any?>(null)
    val isEditing = mutableStateOf(false)

    /** The values typed but not saved yet; null when nothing is being edited. */
    var draft = mutableStateOf<Any?>(null)
        private set

    fun setDraft(value: Any?) {
        draft.value = value
    }
}
