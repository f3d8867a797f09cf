package app.offer;

import android.app.Notification;
import android.content.Context;
import app.decline.TripOfferSummary;
import app.earnings.parse.Offer;
import androidx.core.app.NotificationCompat;
import app.ui.OfferUiHelpers;
import com.galletia.ridesentinel.R;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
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
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, this.title);
        notificationBuilder.setSmallIcon(android.R.drawable.ic_menu_compass);
        // With showPrice the title reads "<title> — <product> $<fare>", fare to two decimals in
        // the default locale: 12.5 gives "$12.50". Otherwise fallbackText.
        String string = this.showPrice ? context.getString(R.string.offer_notification_title) + " \u2014 " + this.offer.getProduct() + " " + ("$".concat(String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(this.offer.getFare())}, 1)))) : this.fallbackText;
        notificationBuilder.setContentTitle(string);
        Offer offer = this.offer;
        // Collapsed text joins subtitle and the offer summary with an em dash.
        String strConcat = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{this.subtitle, OfferUiHelpers.formatSummary(offer, this.details)}), " \u2014 ", "", "", -1, "...", null);
        notificationBuilder.setContentText(strConcat);
        NotificationCompat.BigTextStyle bigTextStyleBuilder = new NotificationCompat.BigTextStyle();
        // Expanded text lists subtitle, footer, extra and the stops, one per line.
        String[] strArr = new String[4];
        strArr[0] = this.subtitle;
        strArr[1] = this.footer;
        strArr[2] = this.extra;
        strArr[3] = CollectionsKt.joinToString(this.details.stops(), "\n", "", "", -1, "...", null);
        bigTextStyleBuilder.bigText(CollectionsKt.joinToString(ArraysKt.filterNotNull(strArr), "\n", "", "", -1, "...", null));
        notificationBuilder.setStyle(bigTextStyleBuilder);
        notificationBuilder.setPriority(this.smallIcon);
        notificationBuilder.setCategory("recommendation");
        notificationBuilder.setPublicVersion(this.notification);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setTimeoutAfter(15000L);
        return notificationBuilder;
    }
}
