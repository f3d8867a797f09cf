/*
 * Immutable pair of an int index and a float y, compared by value.
 */
package app.earnings;

public final class Placed {
    public final int index;
    public final float y;

    @Override public boolean equals(Object other) {
        if(this == other) return true;

        if(other instanceof Placed) {
            Placed that = (Placed) other;
            if(index != that.index) return false;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
            // Float.hashCode so equal objects hash alike.
            return Float.compare(y, that.y) == 0;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(index);
        result = result * 31 + Float.hashCode(y);
        return result;
    }

    @Override
    public String toString() {
        return "Placed(index=" + index + ", y=" + y + ")";
    }

    public Placed(int i, float vy) { this.index = i; this.y = vy; }
}
