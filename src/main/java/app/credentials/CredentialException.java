/*
 * Checked exception for credential errors, built empty, with a message, or wrapping a cause.
 */
package app.credentials;

public final class CredentialException extends Exception {
    public CredentialException() {
    }

    public CredentialException(String s) {
        super(s);
    }

    public CredentialException(Throwable e) {
        super(e);
    }
}
