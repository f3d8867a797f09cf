/*
 * Receives the Uri a picker returns. For a non-null Uri, it starts an ImportZipTask in the view
 * model's own coroutine scope; a null Uri returns without doing anything. Every kind value follows
 * this same path.
 */
package app.ui;

import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UriPickHandler implements Function1 {
    public UriPickHandler(final RideViewModel holder, final int value) {
        super();
        this.kind = value;
        this.holder = holder;
    }

    public final int kind;
    public final RideViewModel holder;

    @Override
    public final Object invoke(final Object obj) {
        switch (kind) {
            case 0 -> {
                final Uri uri = (Uri) obj;
                if (uri != null) {
                    final RideViewModel viewModel = this.holder;
                    // Launching in viewModelScope ties the import to the view model's lifetime:
                    // the task is cancelled when the view model is cleared, not when the calling
                    // screen leaves composition.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new ImportZipTask(viewModel, uri, null));
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            }
            default -> {
                final Uri uri = (Uri) obj;
                if (uri != null) {
                    final RideViewModel viewModel = this.holder;
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new ImportZipTask(viewModel, uri, null));
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
