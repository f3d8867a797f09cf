package app.earnings;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Tax arithmetic in whole cents with half-even rounding.
 *
 * Income tax is worked on the amount net of the sales tax it includes.
 */
public abstract class TaxMath {
    public static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * The sales tax already included in `amountCents`, worked back from the gross amount.
     * 0 when not registered or for a non-positive amount or rate.
     */
    public static long taxIncludedIn(long amountCents, TaxSettings settings) {
        if(!settings.salesTaxRegistered)
            return 0;
        double ratePct = settings.salesTaxRatePct;
        if(ratePct <= 0 || amountCents <= 0)
            return 0;
        BigDecimal rate = BigDecimal.valueOf(ratePct);
        // Works the tax back out of a gross amount: 12000 cents at 20% gives 12000 * 20 / 120 =
        // 2000. Ties round to even.
        BigDecimal tax = new BigDecimal(amountCents).multiply(rate).divide(HUNDRED.add(rate), 0, RoundingMode.HALF_EVEN);
        // The result is never above amountCents, because rate / (100 + rate) < 1, so
        // longValueExact cannot overflow here.
        return tax.longValueExact();
    }

    /**
     * The set-aside on `incomeCents`, worked on the amount after its included sales tax is taken off.
     * 0 for a non-positive amount or percentage.
     */
    public static long taxOnNet(long incomeCents, TaxSettings settings) {
        double setAsidePct = settings.incomeSetAsidePct;
        if(setAsidePct <= 0 || incomeCents <= 0)
            return 0;
        long net = incomeCents - taxIncludedIn(incomeCents, settings);
        // For 12000 cents at 25% set-aside, registered at 20%: net is 10000 and the set-aside is
        // 2500. When not registered it is 3000.
        return BigDecimal.valueOf(net).multiply(BigDecimal.valueOf(setAsidePct)).divide(HUNDRED, 0, RoundingMode.HALF_EVEN).longValueExact();
    }
}
