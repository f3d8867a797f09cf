/*
 * Handles the Boolean result of a camera capture whose output path sits in pathState. On success
 * it wraps the file in a content URI and hands it, with all stored states and settings, to
 * CameraPhotoImporterKt.importCameraPhoto. On failure it deletes the file on the IO dispatcher.
 * pathState is cleared on every call, so each capture path is consumed at most once.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class CameraCaptureCallback implements Function1 {
    public final Context context;
    public final CoroutineScope scope;
    /**
     * Holds the path of the pending capture file; null means there is nothing to handle.
     */
    public final MutableState pathState;
    public final MutableState uriState;
    public final MutableState errorState;
    public final String authority;
    public final String fileName;
    public final boolean saveFlag;
    /**
     * stateA to stateH are passed unchanged, in this order, to importCameraPhoto after saveFlag.
     */
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final MutableState stateF;
    public final MutableState stateG;
    public final MutableState stateH;

    public CameraCaptureCallback(Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, String str, String str2, boolean z, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11) {
        this.context = context;
        this.scope = coroutineScope;
        this.pathState = mutableState;
        this.uriState = mutableState2;
        this.errorState = mutableState3;
        this.authority = str;
        this.fileName = str2;
        this.saveFlag = z;
        this.stateA = mutableState4;
        this.stateB = mutableState5;
        this.stateC = mutableState6;
        this.stateD = mutableState7;
        this.stateE = mutableState8;
        this.stateF = mutableState9;
        this.stateG = mutableState10;
        this.stateH = mutableState11;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        MutableState mutableState = this.pathState;
        String str = (String) mutableState.getValue();
        // Clearing happens before the null check and before either branch, so a repeated callback
        // for the same capture finds null and returns at once.
        mutableState.setValue(null);
        Unit unit = Unit.INSTANCE;
        if (str == null) {
            return unit;
        }
        File file = new File(str);
        if (booleanValue) {
            Context context = this.context;
            // The FileProvider authority is the package name plus .fileprovider, so package p
            // gives p.fileprovider. The authority field is a separate argument to
            // importCameraPhoto and does not affect this URI.
            CameraPhotoImporterKt.importCameraPhoto(this.scope, context, this.uriState, this.errorState, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), this.authority, this.fileName, this.saveFlag, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, file);
            return unit;
        }
        // The capture was cancelled: drop the temporary file.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteFileAction(file, null));
        return unit;
    }
}
