/*
 * Action that opens one fixed web address through the Compose UriHandler, with the address chosen
 * by an index fixed at construction. Several indexes share an address: 0, 3, 5 and 6 open the same
 * one, and 4 and any unlisted index open another. Any Throwable from opening is caught and wrapped
 * by ResultKt.createFailure, whose result is discarded, so a failed open returns Unit quietly.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.ResultKt;
import kotlin.Unit;

public final class UrlOpenAction implements Function0<Unit> {
    public final int urlIndex;
    public final UriHandler uriHandler;

    /**
     * Both constructors store only the handler and the index.
     */
    public UrlOpenAction(UriHandler navigationActions, int urlType) {
        this.urlIndex = urlType;
        this.uriHandler = navigationActions;
    }

    public UrlOpenAction(ColumnScope columnScope, UriHandler navigationActions, final int urlType) {
        this.urlIndex = urlType;
        this.uriHandler = navigationActions;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (urlIndex) {
            case 0:
                UriHandler uriHandler = this.uriHandler;
                try {
                    uriHandler.openUri("https://product.example/#pricing");
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
            case 1:
                UriHandler uriHandler2 = this.uriHandler;
                try {
                    uriHandler2.openUri("https://tesla.com/_ak/api.vendor.example");
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return Unit.INSTANCE;
            case 2:
                UriHandler uriHandler3 = this.uriHandler;
                try {
                    uriHandler3.openUri("https://community.product.example");
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
                return Unit.INSTANCE;
            case 3:
                UriHandler uriHandler4 = this.uriHandler;
                try {
                    uriHandler4.openUri("https://product.example/#pricing");
                } catch (Throwable th4) {
                    ResultKt.createFailure(th4);
                }
                return Unit.INSTANCE;
            case 4:
                UriHandler uriHandler5 = this.uriHandler;
                try {
                    uriHandler5.openUri("https://product.example/download");
                } catch (Throwable th5) {
                    ResultKt.createFailure(th5);
                }
                return Unit.INSTANCE;
            case 5:
                UriHandler uriHandler6 = this.uriHandler;
                try {
                    uriHandler6.openUri("https://product.example/#pricing");
                } catch (Throwable th6) {
                    ResultKt.createFailure(th6);
                }
                return Unit.INSTANCE;
            case 6:
                UriHandler uriHandler7 = this.uriHandler;
                try {
                    uriHandler7.openUri("https://product.example/#pricing");
                } catch (Throwable th7) {
                    ResultKt.createFailure(th7);
                }
                return Unit.INSTANCE;
            // Every index other than 0 to 6 falls here, negatives included.
            default:
                UriHandler uriHandler8 = this.uriHandler;
                try {
                    uriHandler8.openUri("https://product.example/download");
                } catch (Throwable th8) {
                    ResultKt.createFailure(th8);
                }
                return Unit.INSTANCE;
        }
    }
}
