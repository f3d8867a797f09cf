package app.ui

/**
 * A card button's click, remembered per callback: hands the button's own [number] to [onClick]
 * (CardContentLambda's buttons are 5 to 9).
 */
class ClickHandler(private val number: Int, private val onClick: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = onClick(number)
}
