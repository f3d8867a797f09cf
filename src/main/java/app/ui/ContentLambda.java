/*
 * Shows a SnackbarHost for the stored SnackbarHostState whenever Compose invokes it, unless the
 * composer lets the call be skipped. The kind value only chooses among branches that all do the
 * same thing.
 */
package app.ui;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import app.compose.LibraryCallsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public ContentLambda(SnackbarHostState dialogHost, final int value) {
        super();
        this.kind = value;
        this.content = dialogHost;
    }

    public final int kind;
    public final SnackbarHostState content;

    @Override
    public final Object invoke(final Object composer, final Object a) {
        switch (kind) {
            case 0 -> {
                final Composer composer2 = (Composer) composer;
                // The call is skipped only when the low two bits of the second argument equal 2
                // and the composer reports it may skip. For example, 2 with skipping on jumps to
                // the group end, while 3 or 0 always renders.
                if ((((Number) a).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Nulls fill the two optional parameters, and the trailing 6 and 6 are passed
                    // to the call unchanged.
                    LibraryCallsKt.SnackbarHost(this.content, null, null, composer2, 6, 6);
                }
                return Unit.INSTANCE;
            }
            case 1 -> {
                final Composer composer2 = (Composer) composer;
                if ((((Number) a).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    LibraryCallsKt.SnackbarHost(this.content, null, null, composer2, 6, 6);
                }
                return Unit.INSTANCE;
            }
            default -> {
                final Composer composer2 = (Composer) composer;
                if ((((Number) a).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    LibraryCallsKt.SnackbarHost(this.content, null, null, composer2, 6, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
