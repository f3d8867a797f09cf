/*
 * Composable content lambda that shows the vouch's displayName inside a formatted string resource.
 * Kind 0 substitutes an em dash when the name is blank. Any other kind formats the name exactly as
 * returned.
 */
package app.account;

import ui.offer.OfferUiSupport;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import app.compose.LibraryCallsKt;

public final class DisplayNameLabel implements Function2 {
    public final int kind;
    public final org.json.JSONObject $vouch;

    public DisplayNameLabel(int kind, org.json.JSONObject vouch) {
        this.kind = kind;
        this.$vouch = vouch;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // If the low two bits of the change argument equal 2 and the composer is skipping,
                // nothing changed and the group is skipped. For example, 2 while skipping skips,
                // and 0 draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // isBlank is true for an empty string and for whitespace-only text, so "" or "
                    // " both show the em dash.
                    String optStringOrEmpty = VouchScreens.optStringOrEmpty(this.$vouch, "displayName");
                    LibraryCallsKt.Text(OfferUiSupport.formattedStringResource(2131755842, new Object[]{StringsKt.isBlank(optStringOrEmpty) ? "—" : optStringOrEmpty}, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // There is no blank fallback here, so an empty name is placed into the
                    // resource string as-is.
                    LibraryCallsKt.Text(OfferUiSupport.formattedStringResource(2131755839, new Object[]{VouchScreens.optStringOrEmpty(this.$vouch, "displayName")}, composer2), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
