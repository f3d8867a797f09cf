/*
 * Composable content lambda that lays out a trip card from fourteen captured values, placing a
 * Column each time it composes. The values pass unchanged and in the same order to
 * TripCardContent. That object is wrapped by Composition.composableLambda under a fixed key and
 * given to the column as its body, so this wrapper adds only the outer column and the skip check.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.LongState;
import androidx.compose.runtime.MutableState;
import lambdas.Composition;
import androidx.compose.ui.Modifier;
import app.offer.FareRating;
import app.ride.OfferLogEntry;
import app.speed.SpeedLabel;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.ColumnKt;
import kotlin.Unit;
import app.compose.ComposeInternals;

public final class ComposableContentWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final app.offer.PillTone tab;
    public final String url;
    public final FareRating price;
    public final String label;
    public final boolean enabled;
    public final long timeoutMillis;
    public final String message;
    public final String code;
    public final OfferLogEntry session;
    public final SpeedLabel client;
    /**
     * theme and onAction are handed on as holders and are not read here.
     */
    public final LongState theme;
    public final MutableState onAction;

    public ComposableContentWrapper(String title, String subtitle, app.offer.PillTone tab, String url, FareRating price, String label, boolean enabled, long timeoutMillis, String message, String code,
            OfferLogEntry session, SpeedLabel client, LongState theme, MutableState onAction) {
        this.title = title;
        this.subtitle = subtitle;
        this.tab = tab;
        this.url = url;
        this.price = price;
        this.label = label;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.message = message;
        this.code = code;
        this.session = session;
        this.client = client;
        this.theme = theme;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The low two bits of the change mask equal 2 when no argument changed; if the composer
        // also allows skipping, the whole group is skipped and nothing is emitted again.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The modifier is the shared ComposeInternals.FillWholeMaxSize constant, not one built
            // per call.
            Modifier fillElement = ComposeInternals.FillWholeMaxSize;
            ColumnKt.Column(fillElement, null, null, Composition.composableLambda(-1066021648, new TripCardContent(this.title, this.subtitle, this.tab, this.url, this.price, this.label, this.enabled, this.timeoutMillis, this.message, this.code, this.session, this.client, this.theme, this.onAction), composer), composer, 3078, 6);
        }
        return Unit.INSTANCE;
    }
}
