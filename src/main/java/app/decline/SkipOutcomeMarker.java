/*
 * Empty marker interface; SkippedOutcome implements it to carry a DefogOutcome.
 */
package app.decline;

public interface SkipOutcomeMarker {
}
