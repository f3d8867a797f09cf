/*
 * Immutable value pairing two readiness flags, with equality, hashing and text built from both
 * flags, so instances with the same flags act alike as map keys or set members.
 */
package app.decline;

public final class DriverReadiness {
    public final boolean licensed;
    public final boolean carConnected;

    public DriverReadiness(boolean licensed, boolean carConnected) {
        this.licensed = licensed;
        this.carConnected = carConnected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DriverReadiness)) return false;
        DriverReadiness that = (DriverReadiness) other;
        if (this.licensed != that.licensed) return false;
        return this.carConnected == that.carConnected;
    }

    @Override
    public final int hashCode() {
        // Folds as licensed hash times 31 plus carConnected hash; with both true that is 1231*31 +
        // 1231 = 39392.
        return Boolean.hashCode(this.carConnected) + (Boolean.hashCode(this.licensed) * 31);
    }

    @Override
    public final String toString() {
        return "Readiness(licensed=" + this.licensed + ", carConnected=" + this.carConnected + ')';
    }
}
