package app.fare;

import app.util.RefreshContinuation;

import app.offer.ContextResultContinuation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;

import kotlin.collections.EmptyList;
import ui.offer.OfferComposables;
import app.receipt.ReceiptUtilKt;
import app.holder.ServiceHolder;

public abstract class BitmapDecodeKt {
  public static final com.google.mlkit.vision.text.TextRecognizer dispatcher;

  static {
    dispatcher = OfferComposables.createTextRecognizer(com.google.mlkit.vision.text.latin.TextRecognizerOptions.DEFAULT_OPTIONS);
  }

  public static Object decodeSuspending(Bitmap bitmap, ContextResultContinuation contextResultContinuation) {
        kotlin.collections.EmptyList emptyResult = kotlin.collections.EmptyList.INSTANCE;
        kotlinx.coroutines.CancellableContinuationImpl continuation = new kotlinx.coroutines.CancellableContinuationImpl(ReceiptUtilKt.interceptedOrSelf(contextResultContinuation), 1);
        continuation.initCancellability();
        final ScaledBitmap scaled;
        try {
            scaled = CodeRequest.prepareBitmap(bitmap, false, 0, false, 0.65f);
        } catch (Throwable th2) {
            if (continuation.isActive()) {
                continuation.resumeWith(emptyResult);
            }
            return continuation.getResult();
        }
        com.google.mlkit.vision.common.InputImage image;
        try {
            image = com.google.mlkit.vision.common.InputImage.fromBitmap(scaled.bitmap, 0);
        } catch (Throwable th) {
            scaled.recycle();
            if (continuation.isActive()) {
                continuation.resumeWith(emptyResult);
            }
            return continuation.getResult();
        }
        Task h4 = dispatcher.process(image);
        RecognitionSuccessHandler successCallback = new RecognitionSuccessHandler(scaled, continuation);
        h4.addOnSuccessListener(new ServiceHolder(successCallback, 3))
                .addOnFailureListener(new RefreshContinuation(scaled, continuation));
        continuation.invokeOnCancellation(NoOpErrorHandler.INSTANCE);
        return continuation.getResult();
    }
  }
