package app.offer;

import android.app.Notification;
import android.content.Context;
import app.decline.TripOfferSummary;
import app.earnings.parse.Offer;
import app.ui.OfferUiHelpers;
import com.galletia.ridesentinel.R;
import java.util.Arrays;
import kotlin.jvm.functions.Function0;

/**
 * Builds an offer notification from the captured values; each invoke returns a new builder.
 */
public final class OfferNotificationThunk implements Function0 {
    public final Context context;
    public final String title;
    public final boolean showPrice;
    public final Offer offer;
    public final String fallbackText;
    public final String subtitle;
    public final TripOfferSummary details;
    public final String footer;
    public final String extra;
    public final int smallIcon;
    public final Notification notification;

    public OfferNotificationThunk(Context context, String str, boolean z, Offer offer, String str2, String str3, TripOfferSummary tripOfferSummary, String str4, String str5, int i, Notification notification) {
        this.context = context;
        this.title = str;
        this.showPrice = z;
        this.offer = offer;
        this.fallbackText = str2;
        this.subtitle = str3;
        this.details = tripOfferSummary;
        this.footer = str4;
        this.extra = str5;
        this.smallIcon = i;
        this.notification = notification;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        a1.k_2 notificationBuilder = new a1.k_2(context, this.title);
        notificationBuilder.x.icon = android.R.drawable.ic_menu_compass;
        // With showPrice the title reads "<title> — <product> $<fare>", fare to two decimals in
        // the default locale: 12.5 gives "$12.50". Otherwise fallbackText.
        String string = this.showPrice ? context.getString(R.string.offer_notification_title) + " \u2014 " + this.offer.product + " " + ("$".concat(String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.offer.fare)}, 1)))) : this.fallbackText;
        notificationBuilder.e = a1.k_2.b(string);
        Offer offer = this.offer;
        // Collapsed text joins subtitle and the offer summary with an em dash.
        String strConcat = x4.o_2.J(x4.m_2.B(new String[]{this.subtitle, OfferUiHelpers.formatSummary(offer, this.details)}), " \u2014 ", null, null, null, 62);
        notificationBuilder.f = a1.k_2.b(strConcat);
        a1.j_2 bigTextStyleBuilder = new a1.j_2();
        // Expanded text lists subtitle, footer, extra and the stops, one per line.
        String[] strArr = new String[4];
        strArr[0] = this.subtitle;
        strArr[1] = this.footer;
        strArr[2] = this.extra;
        strArr[3] = x4.o_2.J(this.details.stops(), "\n", null, null, null, 62);
        bigTextStyleBuilder.d = a1.k_2.b(x4.o_2.J(x4.m_2.B(strArr), "\n", null, null, null, 62));
        notificationBuilder.d(bigTextStyleBuilder);
        notificationBuilder.i = this.smallIcon;
        notificationBuilder.n = "recommendation";
        notificationBuilder.q = this.notification;
        notificationBuilder.c(8, true);
        notificationBuilder.c(16, true);
        notificationBuilder.v = 15000L;
        return notificationBuilder;
    }
}
