/*
 * Wraps an incoming value and the stored ItemField into an update object and hands it to onResult.
 * mode decides which wrapper is built.
 */
package app.ui;

import app.ride.ItemField;

public final class ValueForwarder2
implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final kotlin.jvm.functions.Function1 onResult;
    public final ItemField sink;

    public ValueForwarder2(kotlin.jvm.functions.Function1 callback, ItemField itemField, int mode) {
        this.mode = mode;
        this.onResult = callback;
        this.sink = itemField;
    }

    @Override
    public final Object invoke(Object object) {
        // Mode 0 builds SettingsStateCopier with 0 from a Boolean, and mode 1 builds
        // StateFieldUpdater with 5 from an Integer. Any other mode builds SettingsStateCopier with
        // 1 from a Boolean. A mismatched argument type throws ClassCastException.
        switch (this.mode) {
            case 0: {
                this.onResult.invoke((Object)new SettingsStateCopier(this.sink, ((Boolean)object).booleanValue(), 0));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                this.onResult.invoke((Object)new StateFieldUpdater(this.sink, ((Integer)object).intValue(), 5));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.onResult.invoke((Object)new SettingsStateCopier(this.sink, ((Boolean)object).booleanValue(), 1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
