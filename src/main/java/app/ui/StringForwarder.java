/*
 * Opens the received string as a URI through the stored UriHandler. Every value of kind does the
 * same.
 */
package app.ui;

import androidx.compose.ui.platform.UriHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringForwarder
implements Function1 {
    public final int kind;
    public final UriHandler target;

    public StringForwarder(UriHandler target, int n) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                // The cast throws ClassCastException for a non-String argument before openUri is
                // reached.
                this.target.openUri((String)object);
                return Unit.INSTANCE;
            }
            case 1: 
        }
        this.target.openUri((String)object);
        return Unit.INSTANCE;
    }
}
