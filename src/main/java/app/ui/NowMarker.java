/*
 * A singleton ResponseCloser for the current moment. Any two NowMarker instances compare equal,
 * share a fixed hash and print as Now, so callers can compare with NOW by equals, not identity.
 */
package app.ui;

public final class NowMarker extends ResponseCloser {
    public static final NowMarker NOW = new NowMarker();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NowMarker)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -928601677;
    }

    @Override
    public final String toString() {
        return "Now";
    }
}
