/*
 * Immutable value holding four int counts, with a total plus field-by-field equality, hashing and
 * text form.
 */
package app.ui;

public final class Matrix2 {
    public final int bothTake;
    public final int bothPass;
    public final int engineOnly;
    public final int userOnly;

    public Matrix2(int bothTake, int bothPass, int engineOnly, int userOnly) {
        this.bothTake = bothTake;
        this.bothPass = bothPass;
        this.engineOnly = engineOnly;
        this.userOnly = userOnly;
    }

    /**
     * Sums the four counts in int arithmetic, so (3, 2, 1, 4) gives 10, and a sum past
     * Integer.MAX_VALUE wraps to a negative value.
     */
    public final int total() {
        return this.bothTake + this.bothPass + this.engineOnly + this.userOnly;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Matrix2)) {
            return false;
        }
        Matrix2 other = (Matrix2)object;
        if (this.bothTake != other.bothTake) {
            return false;
        }
        if (this.bothPass != other.bothPass) {
            return false;
        }
        if (this.engineOnly != other.engineOnly) {
            return false;
        }
        return this.userOnly == other.userOnly;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For (1, 2, 3, 4), n goes 1,
        // 31, 1023, 31806, and the result is 31810. Equal objects hash alike because equals checks
        // the same four fields.
        int n = Integer.hashCode(this.bothTake);
        n = ((n *= 31) + Integer.hashCode(this.bothPass)) * 31;
        n = (n + Integer.hashCode(this.engineOnly)) * 31;
        return Integer.hashCode(this.userOnly) + n;
    }

    @Override
    public final String toString() {
        // The text begins with Matrix( rather than the class name Matrix2.
        StringBuilder stringBuilder = new StringBuilder("Matrix(bothTake=").append(this.bothTake).append(", bothPass=").append(this.bothPass).append(", engineOnly=").append(this.engineOnly).append(", userOnly=");
        return stringBuilder.append(this.userOnly).append(")").toString();
    }
}
