package app.offer;

import app.fare.PxBox;

/**
 * Pairs an on-screen box with an index that may be null.
 */
public final class OfferSlot {
    public final PxBox bounds;
    public final Integer index;

    public OfferSlot(PxBox pxBox, Integer num) {
        this.bounds = pxBox;
        this.index = num;
    }

    public final PxBox getBounds() {
        return this.bounds;
    }

    public final Integer getIndex() {
        return this.index;
    }
}
