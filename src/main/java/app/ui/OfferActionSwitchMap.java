/*
 * Builds a lookup array sized to the number of OfferAction constants and writes 1, 2 and 3 into
 * its first three slots. Each write sits in its own try block that swallows NoSuchFieldError,
 * which leaves that slot at 0.
 */
package app.ui;

import app.offer.OfferAction;

public abstract class OfferActionSwitchMap {
    public static final int[] $SwitchMap$app$offer$OfferAction;

    static {
        int[] iArr = new int[OfferAction.values().length];
        try {
            OfferAction offerAction = OfferAction.TAKE;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            OfferAction offerAction = OfferAction.TAKE;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            OfferAction offerAction = OfferAction.TAKE;
            iArr[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$offer$OfferAction = iArr;
    }
}
