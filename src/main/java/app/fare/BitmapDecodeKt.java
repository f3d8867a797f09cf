/*
 * Turns a recognition Task into a suspending call: decodeSuspending scales the bitmap, wraps it as
 * j4.a_2 input, submits it to the shared dispatcher and lets the success or failure listener
 * resume the continuation, each listener being given the scaled frame. Setup failures never throw
 * out of the method; they resume with x_2.a instead.
 */
package app.fare;

import app.util.RefreshContinuation;

import app.offer.ContextResultContinuation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;

import app.earnings.util.x_2;
import ui.offer.OfferComposables;
import app.receipt.ReceiptUtilKt;
import app.holder.ServiceHolder;

public abstract class BitmapDecodeKt {
  public static final n4.e_2 dispatcher;

  static {
    dispatcher = OfferComposables.createTextRecognizer(o4.a_2.c);
  }

  public static Object decodeSuspending(Bitmap bitmap, ContextResultContinuation contextResultContinuation) {
        x_2 emptyResult = x_2.a;
        T4.m_2 continuation = new T4.m_2(1, ReceiptUtilKt.interceptedOrSelf(contextResultContinuation));
        continuation.r();
        final ScaledBitmap scaled;
        try {
            // If scaling throws there is no frame to free yet, so only the continuation is
            // resumed.
            scaled = CodeRequest.prepareBitmap(bitmap, false, 0, false, 0.65f);
        } catch (Throwable th2) {
            if (continuation.v()) {
                continuation.resumeWith(emptyResult);
            }
            return continuation.q();
        }
        j4.a_2 image;
        try {
            image = j4.a_2.a(scaled.bitmap);
        } catch (Throwable th) {
            // No listener will ever receive the frame on this path, so it is recycled here before
            // resuming.
            scaled.recycle();
            if (continuation.v()) {
                continuation.resumeWith(emptyResult);
            }
            return continuation.q();
        }
        Task h4 = dispatcher.h(image);
        RecognitionSuccessHandler successCallback = new RecognitionSuccessHandler(scaled, continuation);
        h4.addOnSuccessListener(new ServiceHolder(successCallback, 3))
                .addOnFailureListener(new RefreshContinuation(scaled, continuation));
        continuation.t(NoOpErrorHandler.INSTANCE);
        return continuation.q();
    }
  }
