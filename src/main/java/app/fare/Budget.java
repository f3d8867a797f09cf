/*
 * Immutable pair of a working byte count and a source scale, with value equality over both fields.
 */
package app.fare;

public final class Budget {
    public final long workingBytes;
    public final float sourceScale;

    /**
     * Takes the scale first and the byte count second, the reverse of the field order.
     */
    public Budget(float sourceScale, long j) {
        this.workingBytes = j;
        this.sourceScale = sourceScale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Budget)) {
            return false;
        }
        Budget other = (Budget) obj;
        // Float.compare makes NaN equal to itself, keeping equals consistent with Float.hashCode.
        return this.workingBytes == other.workingBytes && Float.compare(this.sourceScale, other.sourceScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.sourceScale) + Long.hashCode(this.workingBytes) * 31;
    }

    @Override
    public final String toString() {
        return "Budget(workingBytes=" + this.workingBytes + ", sourceScale=" + this.sourceScale + ")";
    }
}
