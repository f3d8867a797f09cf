/*
 * Immutable per-weekday, per-hour statistic holding a trip count and two averages, with value
 * equality over all five fields.
 */
package app.decline;


public final class HourStat {
    public final int dayOfWeek;
    public final int hour;
    public final int trips;
    public final double avgPerHour;
    public final double avgFare;

    public HourStat(int dayOfWeek, int hour, int trips, double avgPerHour, double avgFare) {
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.trips = trips;
        this.avgPerHour = avgPerHour;
        this.avgFare = avgFare;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HourStat)) return false;
        HourStat that = (HourStat) other;
        if (this.dayOfWeek != that.dayOfWeek) return false;
        if (this.hour != that.hour) return false;
        if (this.trips != that.trips) return false;
        // Double.compare is used rather than == so that NaN equals NaN and 0.0 differs from -0.0,
        // keeping equals consistent with Double.hashCode.
        if (Double.compare(this.avgPerHour, that.avgPerHour) != 0) return false;
        return Double.compare(this.avgFare, that.avgFare) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running sum by 31 before each
        // next field is added; avgFare is added last, after the final multiply.
        return Double.hashCode(this.avgFare) + (((Integer.hashCode(this.dayOfWeek) * 31 + Integer.hashCode(this.hour)) * 31 + Integer.hashCode(this.trips)) * 31 + Double.hashCode(this.avgPerHour)) * 31;
    }

    @Override
    public final String toString() {
        return "HourStat(dow=" + this.dayOfWeek + ", hour=" + this.hour + ", trips=" + this.trips + ", avgPerHour=" + this.avgPerHour + ", avgFare=" + this.avgFare + ')';
    }
}
