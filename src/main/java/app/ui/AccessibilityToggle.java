package app.ui;

import app.offer.OfferAutomation;
import app.ride.LicenseSnapshot;
import app.ride.SettingsRepository;
import app.telemetry.SettingsEdit;
import com.galletia.ridesentinel.service.OfferAccessibilityService;

public final class AccessibilityToggle implements J4.c_2 {
    public final LicenseSnapshot settings;
    public final boolean enabled;
    public final J4.a_2 onAccept;
    public final P.a0_2 visible;
    public final Y4.e_2 scope;
    public final SettingsRepository controller;

    public AccessibilityToggle(LicenseSnapshot settings, boolean enabled, J4.a_2 onAccept, P.a0_2 visible, Y4.e_2 scope, SettingsRepository controller) {
        this.settings = settings;
        this.enabled = enabled;
        this.onAccept = onAccept;
        this.visible = visible;
        this.scope = scope;
        this.controller = controller;
    }

    /**
     * n == 1 requests turning on. Nothing happens until settings are loaded. If not enabled,
     * visible is set true instead of calling onAccept. Any other n turns off: auto actions are
     * disarmed only when currently armed, then the settings edit is applied.
     */
    @Override
    public final Object invoke(Object object) {
        int n = (Integer)object;
        if (n == 1 && !this.settings.loaded) {
            return w4.s_2.a;
        }
        if (n == 1 && !this.enabled) {
            this.visible.setValue((Object)true);
        } else if (n == 1) {
            this.onAccept.invoke();
        } else {
            if ((Boolean)OfferAccessibilityService.armedState.getValue()) {
                OfferAutomation.disarmAutoActions();
            }
            SettingsEdit settingsEdit = new SettingsEdit(17);
            io.sentry.config.a_2.J(this.scope, this.controller, settingsEdit);
        }
        return w4.s_2.a;
    }
}
