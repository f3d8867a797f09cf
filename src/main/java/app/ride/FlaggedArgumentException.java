/*
 * An IllegalArgumentException that also carries a retryable flag, fixed at construction.
 */
package app.ride;

public final class FlaggedArgumentException extends IllegalArgumentException {
    public final boolean retryable;

    public FlaggedArgumentException(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }
}
