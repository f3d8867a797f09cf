/*
 * Describes a platform by its app packages, card words and verification flag.
 */
package app.market

data class Platform(
    val id: String,
    val label: String,
    val packages: Set<String>,
    val words: CardWords,
    val verified: Boolean,
)
