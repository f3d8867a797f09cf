/*
 * Writes new text into the form's title for index 0 or its body for any other index, then clears
 * the error.
 */
package app.ui

class TextSetter(
    private val owner: FormState,
    private val index: Int
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        when (index) {
            0 -> { owner.title.value = it; owner.setError(null) }
            else -> { owner.body.value = it; owner.setError(null) }
        }
    }
}
