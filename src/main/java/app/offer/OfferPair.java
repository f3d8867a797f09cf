package app.offer;

import app.market.WalkResult;
import java.util.ArrayList;

/**
 * Pairs a WalkResult with the offers list; the list is stored as given.
 */
public final class OfferPair {
    public final ArrayList offers;
    public final WalkResult summary;

    public OfferPair(WalkResult walkResult, ArrayList arrayList) {
        this.summary = walkResult;
        this.offers = arrayList;
    }
}
