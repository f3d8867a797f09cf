/*
 * Composable callback that calls a content function again with its stored arguments, with the
 * target picked by mode. Modes 0 and 1 both cast content to a Modifier and call
 * OfferUiHelpers.OfferDetailsPanel. Any other mode casts it to a List and calls a_2.h, so a
 * content object of the wrong type throws ClassCastException.
 */
package app.ui;

import runtime.Composer;
import runtime.ComposeUpdater;
import functions.Function2;
import ui.Modifier;
import core.Unit;
import java.util.List;

public final class ComposableWrapper implements Function2 {
    public final boolean enabled;
    public final int flags;
    public final Object content;
    public final int changed;
    public final int mode;

    public ComposableWrapper(Object obj, boolean enabled, int flags, int changed, int mode) {
        this.mode = mode;
        this.content = obj;
        this.enabled = enabled;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (mode) {
            case 0:
                // The stored flags get their lowest bit set before conversion; for example, flags
                // 6 becomes 7.
                OfferUiHelpers.OfferDetailsPanel((Modifier) content, enabled, composer, ComposeUpdater.changedFlags(flags | 1), changed);
                break;
            case 1:
                OfferUiHelpers.OfferDetailsPanel((Modifier) content, enabled, composer, ComposeUpdater.changedFlags(flags | 1), changed);
                break;
            default:
                io.sentry.config.a_2.h((List) content, this.enabled, composer, ComposeUpdater.changedFlags(this.flags | 1), this.changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
