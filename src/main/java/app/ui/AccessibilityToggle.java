/*
 * Reacts to an integer choice from a toggle. A choice of 1 either sets the visible state to true,
 * runs onAccept, or does nothing when settings are not yet loaded. Any other choice first turns
 * automatic actions off if they are armed. It then builds a SettingsEdit and hands it to
 * io.sentry.config.a_2.J with the scope and repository.
 */
package app.ui;

import app.offer.OfferAutomation;
import app.ride.LicenseSnapshot;
import app.ride.SettingsRepository;
import app.telemetry.SettingsEdit;
import com.galletia.ridesentinel.service.OfferAccessibilityService;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class AccessibilityToggle implements Function1 {
    public final LicenseSnapshot settings;
    public final boolean enabled;
    public final Function0 onAccept;
    public final MutableState visible;
    public final CoroutineScope scope;
    public final SettingsRepository controller;

    public AccessibilityToggle(LicenseSnapshot settings, boolean enabled, Function0 onAccept, MutableState visible, CoroutineScope scope, SettingsRepository controller) {
        this.settings = settings;
        this.enabled = enabled;
        this.onAccept = onAccept;
        this.visible = visible;
        this.scope = scope;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object object) {
        // Unboxing throws if the argument is null or not an Integer.
        int n = (Integer)object;
        // The loaded check applies only to a choice of 1, so any other value still reaches the
        // else branch before settings have loaded.
        if (n == 1 && !this.settings.loaded) {
            return Unit.INSTANCE;
        }
        if (n == 1 && !this.enabled) {
            this.visible.setValue((Object)true);
        } else if (n == 1) {
            this.onAccept.invoke();
        } else {
            // Disarming runs only while armedState holds true, but the edit below is submitted
            // either way.
            if ((Boolean)OfferAccessibilityService.armedState.getValue()) {
                OfferAutomation.disarmAutoActions();
            }
            SettingsEdit settingsEdit = new SettingsEdit(17);
            io.sentry.config.a_2.J(this.scope, this.controller, settingsEdit);
        }
        return Unit.INSTANCE;
    }
}
