/*
 * Empty marker interface; SkippedReason implements it to carry a FetchMode.
 */
package app.decline;

public interface SkipSignal {
}
