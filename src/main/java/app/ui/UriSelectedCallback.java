package app.ui;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

/**
 * Receives the picked Uri, which may be null. Constructor order: scope, context, uri and file-name
 * states, metadata, mimeType, label, then eight states. They are forwarded in that order to
 * SaveImageToGalleryJob.
 */
public final class UriSelectedCallback implements Function1 {
    public final Context appContext;
    public final MutableState cropState;
    public final CoroutineScope scope;
    public final MutableState fileNameState;
    public final MutableState filterState;
    public final MutableState formatState;
    public final boolean label;
    public final String metadata;
    public final String mimeType;
    public final MutableState qualityState;
    public final MutableState rotationState;
    public final MutableState sizeState;
    public final MutableState uriState;
    public final MutableState watermarkState;
    public final MutableState withWatermarkState;

    public UriSelectedCallback(CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, String str, String str2, boolean z, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10) {
        this.scope = coroutineScope;
        this.appContext = context;
        this.uriState = mutableState;
        this.fileNameState = mutableState2;
        this.metadata = str;
        this.mimeType = str2;
        this.label = z;
        this.withWatermarkState = mutableState3;
        this.watermarkState = mutableState4;
        this.qualityState = mutableState5;
        this.sizeState = mutableState6;
        this.formatState = mutableState7;
        this.cropState = mutableState8;
        this.rotationState = mutableState9;
        this.filterState = mutableState10;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null Uri does nothing and still returns Unit. Otherwise every captured value plus the
        // Uri goes into one SaveImageToGalleryJob.
        if (uri != null) {
            BuildersKt.launch$default(this.scope, null, null, new SaveImageToGalleryJob(this.appContext, this.uriState, this.fileNameState, uri, this.metadata, this.mimeType, this.label, this.withWatermarkState, this.watermarkState, this.qualityState, this.sizeState, this.formatState, this.cropState, this.rotationState, this.filterState, null), 3, null);
        }
        return Unit.INSTANCE;
    }
}
