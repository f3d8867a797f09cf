/*
 * Holds a rate, an inclusive flag, an optional decimals count and a Function2; the constructor's
 * mask can drop supplied values.
 */
package app.earnings;

import kotlin.jvm.functions.Function2;

public final class TaxOptions {
    public final float rate;
    public final boolean inclusive;
    public final Integer decimals;
    public final Function2 scope;

    public TaxOptions(float rate, boolean inclusive, Integer decimals, Function2 scope, int mask) {
        // The 2 bit of mask forces inclusive to false and the 4 bit replaces decimals with null;
        // for example, mask 6 yields false and null whatever was passed.
        boolean includetax = (mask & 2) != 0 ? false : inclusive;
        boolean exactDecimals = (mask & 4) != 0;
        this.rate = rate;
        this.inclusive = includetax;
        this.decimals = exactDecimals ? null : decimals;
        this.scope = scope;
    }
}
