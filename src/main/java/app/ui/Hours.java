/*
 * Holds an integer hour count as a ResponseCloser subtype whose equality, hash and text form
 * depend only on value, so two Hours(3) are equal and both print as Hours(value=3).
 */
package app.ui;

public final class Hours extends ResponseCloser {
    public final int value;

    public Hours(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Hours)) {
            return false;
        }
        Hours hours = (Hours) other;
        return value == hours.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Hours(value=").append(value).append(")").toString();
    }
}
