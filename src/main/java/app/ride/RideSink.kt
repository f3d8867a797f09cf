/*
 * A sealed marker type with no members. Its implementations must live in the same module and
 * package.
 */
package app.ride;

sealed interface RideSink {
}
