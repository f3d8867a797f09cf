/*
 * Immutable value object carrying the strings for the PDF report plus three Function1 lookups that
 * turn a value into display text. Its 38 fields, 35 strings and 3 functions, are set once by the
 * constructor with no checks. equals, hashCode and toString each visit all 38 in declaration
 * order. Every field must be non-null, since equals and hashCode call methods on each field
 * directly and would throw NullPointerException on a null.
 */
package app.earnings;

import kotlin.jvm.functions.Function1;

/**
 * Text labels used when rendering the PDF report.
 */
public final class PdfLabels {

    /**
     * Opening pair of the constructor's parameter list; the blank-line groups of fields below
     * follow the groups of that list.
     */
    public final String currency;
    public final String pageOf;

    /**
     * Ten labels for the totals group, from its heading through net.
     */
    public final String totalsHeading;
    public final String earnings;
    public final String tips;
    public final String trips;
    public final String hours;
    public final String km;
    public final String perHour;
    public final String perKm;
    public final String expenses;
    public final String net;

    /**
     * Heading and three labels for the platforms group.
     */
    public final String platformsHeading;
    public final String platform;
    public final String amount;
    public final String share;

    /**
     * Shifts heading with its date and note labels, then the expenses heading with its category
     * label.
     */
    public final String shiftsHeading;
    public final String date;
    public final String note;
    public final String expensesHeading;
    public final String category;

    /**
     * Heading of the tax group; its labels are the next six fields, in the same order as the
     * constructor takes them.
     */
    public final String taxHeading;

    public final String setAside;
    public final String salesTaxIncluded;
    public final String genericSalesTax;
    public final String setAsideBasis;
    public final String setAsideBasisExSalesTax;
    public final String taxDisclaimer;

    public final String none;

    /**
     * Declared over Object, so nothing checks the type of value passed in; the result is used as a
     * String.
     */
    public final Function1<Object, String> platformName;

    public final Function1<Object, String> categoryName;

    public final String source;

    /**
     * Third lookup, paired with the source label above it; like the other two it takes any Object.
     */
    public final Function1<Object, String> sourceName;

    /**
     * automatic, endInferred, earningsHeading, includesEstimated and taxIncludesEstimated fill the
     * constructor's last five positions.
     */
    public final String automatic;

    public final String endInferred;

    public final String earningsHeading;

    public final String includesEstimated;

    public final String taxIncludesEstimated;

    @Override
    public boolean equals(Object o) {
        // Identity short-cut; the instanceof check that follows also returns false for null.
        if(this == o) return true;
        if((o instanceof PdfLabels) == false) return false;

        PdfLabels labels = (PdfLabels) o;
        if(!currency.equals(labels.currency)) return false;
        if(!pageOf.equals(labels.pageOf)) return false;
        if(!totalsHeading.equals(labels.totalsHeading)) return false;
        if(!earnings.equals(labels.earnings)) return false;
        if(!tips.equals(labels.tips)) return false;
        if(!trips.equals(labels.trips)) return false;
        if(!hours.equals(labels.hours)) return false;
        if(!km.equals(labels.km)) return false;
        if(!perHour.equals(labels.perHour)) return false;
        if(!perKm.equals(labels.perKm)) return false;
        if(!expenses.equals(labels.expenses)) return false;
        if(!net.equals(labels.net)) return false;
        if(!platformsHeading.equals(labels.platformsHeading)) return false;
        if(!platform.equals(labels.platform)) return false;
        if(!amount.equals(labels.amount)) return false;
        if(!share.equals(labels.share)) return false;
        if(!shiftsHeading.equals(labels.shiftsHeading)) return false;
        if(!date.equals(labels.date)) return false;
        if(!note.equals(labels.note)) return false;
        if(!expensesHeading.equals(labels.expensesHeading)) return false;
        if(!category.equals(labels.category)) return false;
        if(!taxHeading.equals(labels.taxHeading)) return false;
        if(!setAside.equals(labels.setAside)) return false;
        if(!salesTaxIncluded.equals(labels.salesTaxIncluded)) return false;
        if(!genericSalesTax.equals(labels.genericSalesTax)) return false;
        if(!setAsideBasis.equals(labels.setAsideBasis)) return false;
        if(!setAsideBasisExSalesTax.equals(labels.setAsideBasisExSalesTax)) return false;
        if(!taxDisclaimer.equals(labels.taxDisclaimer)) return false;
        if(!none.equals(labels.none)) return false;
        // The three function fields are compared with their own equals, which is identity unless
        // the function's class overrides it, so two label sets built from separate but identical
        // lambdas are unequal.
        if(!platformName.equals(labels.platformName)) return false;
        if(!categoryName.equals(labels.categoryName)) return false;
        if(!source.equals(labels.source)) return false;
        if(!sourceName.equals(labels.sourceName)) return false;
        if(!automatic.equals(labels.automatic)) return false;
        if(!endInferred.equals(labels.endInferred)) return false;
        if(!earningsHeading.equals(labels.earningsHeading)) return false;
        if(!includesEstimated.equals(labels.includesEstimated)) return false;
        if(!taxIncludesEstimated.equals(labels.taxIncludesEstimated)) return false;

        // Reached only when all 38 field pairs matched.
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same 38 fields that equals compares, so equal objects get
        // equal hashes, and overflow wraps silently. Example: field hashes 1 and then 2 give 1 *
        // 31 + 2 = 33 before the third field is added.
        int h = currency.hashCode();
        h = h * 31 + pageOf.hashCode();
        h = h * 31 + totalsHeading.hashCode();
        h = h * 31 + earnings.hashCode();
        h = h * 31 + tips.hashCode();
        h = h * 31 + trips.hashCode();
        h = h * 31 + hours.hashCode();
        h = h * 31 + km.hashCode();
        h = h * 31 + perHour.hashCode();
        h = h * 31 + perKm.hashCode();
        h = h * 31 + expenses.hashCode();
        h = h * 31 + net.hashCode();
        h = h * 31 + platformsHeading.hashCode();
        h = h * 31 + platform.hashCode();
        h = h * 31 + amount.hashCode();
        h = h * 31 + share.hashCode();
        h = h * 31 + shiftsHeading.hashCode();
        h = h * 31 + date.hashCode();
        h = h * 31 + note.hashCode();
        h = h * 31 + expensesHeading.hashCode();
        h = h * 31 + category.hashCode();
        h = h * 31 + taxHeading.hashCode();
        h = h * 31 + setAside.hashCode();
        h = h * 31 + salesTaxIncluded.hashCode();
        h = h * 31 + genericSalesTax.hashCode();
        h = h * 31 + setAsideBasis.hashCode();
        h = h * 31 + setAsideBasisExSalesTax.hashCode();
        h = h * 31 + taxDisclaimer.hashCode();
        h = h * 31 + none.hashCode();
        // Function hashes come from their own hashCode, identity-based unless overridden, matching
        // how equals treats them.
        h = h * 31 + platformName.hashCode();
        h = h * 31 + categoryName.hashCode();
        h = h * 31 + source.hashCode();
        h = h * 31 + sourceName.hashCode();
        h = h * 31 + automatic.hashCode();
        h = h * 31 + endInferred.hashCode();
        h = h * 31 + earningsHeading.hashCode();
        h = h * 31 + includesEstimated.hashCode();
        h = h * 31 + taxIncludesEstimated.hashCode();

        return h;
    }

    @Override
    public String toString() {
        // Lists all 38 fields in declaration order; the function fields print through their own
        // toString.
        return "PdfLabels(currency=" + currency + ", pageOf=" + pageOf + ", totalsHeading=" + totalsHeading + ", earnings=" + earnings + ", tips=" + tips + ", trips=" + trips + ", hours=" + hours + ", km=" + km + ", perHour=" + perHour + ", perKm=" + perKm + ", expenses=" + expenses + ", net=" + net + ", " +
            "platformsHeading=" + platformsHeading + ", platform=" + platform + ", amount=" + amount + ", share=" + share + ", shiftsHeading=" + shiftsHeading + ", date=" + date + ", note=" + note + ", expensesHeading=" + expensesHeading + ", category=" + category + ", taxHeading=" + taxHeading + "," +
            " setAside=" + setAside + ", salesTaxIncluded=" + salesTaxIncluded + ", genericSalesTax=" + genericSalesTax + ", setAsideBasis=" + setAsideBasis + ", setAsideBasisExSalesTax=" + setAsideBasisExSalesTax + ", taxDisclaimer=" + taxDisclaimer + ", none=" + none + ", platformName=" + platformName + ", " +
            "categoryName=" + categoryName + ", source=" + source + ", sourceName=" + sourceName + ", automatic=" + automatic + ", endInferred=" + endInferred + ", earningsHeading=" + earningsHeading + ", includesEstimated=" + includesEstimated + ", taxIncludesEstimated=" + taxIncludesEstimated + ")";
    }

    /**
     * Parameters arrive in the same order as the field declarations and are stored as given, with
     * no copying or validation.
     */
    public PdfLabels(
        String currency, String pageOf,
        String totalsHeading, String earnings, String tips, String trips, String hours, String km, String perHour, String perKm, String expenses, String net,
        String platformsHeading, String platform, String amount, String share,
        String shiftsHeading, String date, String note, String expensesHeading, String category,
        String taxHeading, String setAside, String salesTaxIncluded, String genericSalesTax, String setAsideBasis, String setAsideBasisExSalesTax, String taxDisclaimer,
        String none, Function1<Object, String> platformName, Function1<Object, String> categoryName,
        String source, Function1<Object, String> sourceName, String automatic, String endInferred, String earningsHeading, String includesEstimated, String taxIncludesEstimated
    ) {
        this.currency = currency;
        this.pageOf = pageOf;
        this.totalsHeading = totalsHeading;
        this.earnings = earnings;
        this.tips = tips;
        this.trips = trips;
        this.hours = hours;
        this.km = km;
        this.perHour = perHour;
        this.perKm = perKm;
        this.expenses = expenses;
        this.net = net;
        this.platformsHeading = platformsHeading;
        this.platform = platform;
        this.amount = amount;
        this.share = share;
        this.shiftsHeading = shiftsHeading;
        this.date = date;
        this.note = note;
        this.expensesHeading = expensesHeading;
        this.category = category;
        this.taxHeading = taxHeading;
        this.setAside = setAside;
        this.salesTaxIncluded = salesTaxIncluded;
        this.genericSalesTax = genericSalesTax;
        this.setAsideBasis = setAsideBasis;
        this.setAsideBasisExSalesTax = setAsideBasisExSalesTax;
        this.taxDisclaimer = taxDisclaimer;
        this.none = none;
        this.platformName = platformName;
        this.categoryName = categoryName;
        this.source = source;
        this.sourceName = sourceName;
        this.automatic = automatic;
        this.endInferred = endInferred;
        this.earningsHeading = earningsHeading;
        this.includesEstimated = includesEstimated;
        this.taxIncludesEstimated = taxIncludesEstimated;
    }
}
