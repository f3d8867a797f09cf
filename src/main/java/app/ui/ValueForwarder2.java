package app.ui;

import app.ride.ItemField;

public final class ValueForwarder2
implements J4.c_2 {
    public final int mode;
    public final J4.c_2 onResult;
    public final ItemField sink;

    public ValueForwarder2(J4.c_2 callback, ItemField itemField, int mode) {
        this.mode = mode;
        this.onResult = callback;
        this.sink = itemField;
    }

    /**
     * Wraps the incoming value in an update for sink and passes it to onResult. Mode 1 expects an
     * Integer and every other mode a Boolean; any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                this.onResult.invoke((Object)new SettingsStateCopier(this.sink, ((Boolean)object).booleanValue(), 0));
                return w4.s_2.a;
            }
            case 1: {
                this.onResult.invoke((Object)new StateFieldUpdater(this.sink, ((Integer)object).intValue(), 5));
                return w4.s_2.a;
            }
            default: {
                this.onResult.invoke((Object)new SettingsStateCopier(this.sink, ((Boolean)object).booleanValue(), 1));
                return w4.s_2.a;
            }
        }
    }
}
