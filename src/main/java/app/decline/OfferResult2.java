/*
 * Immutable outcome of one offer: its id, the predicted and actual hourly rates, the tip and a
 * candidate count, with value equality over all five fields.
 */
package app.decline;


public final class OfferResult2 {
    public final long offerId;
    public final double predictedPerHour;
    public final double actualPerHour;
    public final double tip;
    public final int candidates;

    public OfferResult2(long offerId, double predictedPerHour, double actualPerHour, double tip, int candidates) {
        this.offerId = offerId;
        this.predictedPerHour = predictedPerHour;
        this.actualPerHour = actualPerHour;
        this.tip = tip;
        this.candidates = candidates;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OfferResult2)) return false;
        OfferResult2 that = (OfferResult2) other;
        if (this.offerId != that.offerId) return false;
        // Doubles go through Double.compare so NaN values match each other and equals agrees with
        // Double.hashCode.
        if (Double.compare(this.predictedPerHour, that.predictedPerHour) != 0) return false;
        if (Double.compare(this.actualPerHour, that.actualPerHour) != 0) return false;
        if (Double.compare(this.tip, that.tip) != 0) return false;
        return this.candidates == that.candidates;
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier fold over the fields in declaration order, with candidates added last
        // after the final multiply.
        return Integer.hashCode(this.candidates) + (((Long.hashCode(this.offerId) * 31 + Double.hashCode(this.predictedPerHour)) * 31 + Double.hashCode(this.actualPerHour)) * 31 + Double.hashCode(this.tip)) * 31;
    }

    @Override
    public final String toString() {
        // The text is labelled Result rather than with the class name, so log output from this
        // type reads Result(offerId=..., ...).
        StringBuilder sb = new StringBuilder("Result(offerId=");
        sb.append(this.offerId);
        sb.append(", predictedPerHour=");
        sb.append(this.predictedPerHour);
        sb.append(", actualPerHour=");
        sb.append(this.actualPerHour);
        sb.append(", tip=");
        sb.append(this.tip);
        sb.append(", candidates=");
        return sb.append(this.candidates).append(")").toString();
    }
}
