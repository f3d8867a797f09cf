/*
 * Names a zone together with its stranding value.
 */
package app.decline

data class Zone(
    val name: String,
    val stranding: Double,
)
