/*
 * Handles a selected Uri. A non-null URI starts SaveImageToGalleryJob through G_2.x in the stored
 * e_2 scope. The job receives the Context, the URI, both strings, the boolean and all stored a0_2
 * states. A null URI does nothing.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import P.a0_2;
import T4.G_2;
import Y4.e_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UriSelectedCallback implements Function1 {
    public final Context appContext;
    public final a0_2 cropState;
    public final e_2 scope;
    public final a0_2 fileNameState;
    public final a0_2 filterState;
    public final a0_2 formatState;
    public final boolean label;
    public final String metadata;
    public final String mimeType;
    public final a0_2 qualityState;
    public final a0_2 rotationState;
    public final a0_2 sizeState;
    public final a0_2 uriState;
    public final a0_2 watermarkState;
    public final a0_2 withWatermarkState;

    /**
     * The constructor keeps every argument as given; none is read until invoke receives a non-null
     * URI.
     */
    public UriSelectedCallback(e_2 coroutineScope, Context context, a0_2 mutableState, a0_2 mutableState2, String str, String str2, boolean z, a0_2 mutableState3, a0_2 mutableState4, a0_2 mutableState5, a0_2 mutableState6, a0_2 mutableState7, a0_2 mutableState8, a0_2 mutableState9, a0_2 mutableState10) {
        this.scope = coroutineScope;
        this.appContext = context;
        this.uriState = mutableState;
        this.fileNameState = mutableState2;
        this.metadata = str;
        this.mimeType = str2;
        this.label = z;
        // These eight states are passed to the job in constructor order after label, from
        // withWatermarkState to filterState.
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
        if (uri != null) {
            // The two nulls and the 3 are fixed arguments to G_2.x. The job itself is built with a
            // null continuation, as the other jobs in this package are when launched.
            G_2.x(this.scope, null, null, new SaveImageToGalleryJob(this.appContext, this.uriState, this.fileNameState, uri, this.metadata, this.mimeType, this.label, this.withWatermarkState, this.watermarkState, this.qualityState, this.sizeState, this.formatState, this.cropState, this.rotationState, this.filterState, null), 3);
        }
        return Unit.INSTANCE;
    }
}
