/*
 * Holds an integer minute count as a ResponseCloser subtype. equals compares only the class and
 * value, so Minutes(5) equals another Minutes(5) but never Hours(5), and toString gives
 * Minutes(value=5).
 */
package app.ui;

public final class Minutes extends ResponseCloser {
    public final int value;

    public Minutes(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Minutes)) {
            return false;
        }
        Minutes minutes = (Minutes) other;
        return value == minutes.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Minutes(value=").append(value).append(")").toString();
    }
}
