package app.earnings.parse

/** Where the product word was found. */
data class ProductHit(
    val word: String,
    val range: IntRange,
    val spaced: Boolean,
)
