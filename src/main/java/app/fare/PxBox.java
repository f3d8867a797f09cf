/*
 * Immutable pixel rectangle with value equality that derives centers and sizes, shifts into new
 * boxes and tests overlap, treating right and bottom as exclusive.
 */
package app.fare;

public final class PxBox {
    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    /**
     * Arguments are left, top, right, bottom; their order is not checked, so width or height can
     * come out negative.
     */
    public PxBox(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    public final float centerX() {
        // Float division keeps half pixels: left 3 and right 8 give 5.5.
        return (this.left + this.right) / 2.0f;
    }

    public final float centerY() {
        return (this.top + this.bottom) / 2.0f;
    }

    public final int height() {
        return this.bottom - this.top;
    }

    public final int width() {
        return this.right - this.left;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PxBox)) {
            return false;
        }
        PxBox pxBox = (PxBox) obj;
        return this.left == pxBox.left && this.top == pxBox.top && this.right == pxBox.right && this.bottom == pxBox.bottom;
    }

    public final PxBox offset(int dx, int dy) {
        // Shifting (0,0,4,4) by (2,-1) gives a new box (2,-1,6,3); this box is unchanged.
        return new PxBox(this.left + dx, this.top + dy, this.right + dx, this.bottom + dy);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.bottom) + (Integer.hashCode(this.right) + (Integer.hashCode(this.top) + Integer.hashCode(this.left) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PxBox(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", bottom=");
        return sb.append(this.bottom).append(")").toString();
    }

    public final boolean intersects(PxBox pxBox) {
        // Boxes that only share an edge do not intersect: (0,0,4,4) and (4,0,8,4) fail because 4 <
        // 4 is false.
        return this.left < pxBox.right && pxBox.left < this.right && this.top < pxBox.bottom && pxBox.top < this.bottom;
    }
}
