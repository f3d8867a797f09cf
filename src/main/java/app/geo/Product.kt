package app.geo

/**
 * Holds a product name with an integer share; no range is enforced.
 */
data class Product(
    val name: String,
    val share: Int
)

/** The demand answer's name for a product and its share. */
typealias ProductShare = Product
