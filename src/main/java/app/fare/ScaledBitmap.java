package app.fare;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.ResultKt;

public final class ScaledBitmap {
    public final Bitmap bitmap;
    public final int height;
    public final int offsetY;
    public final float scale;
    public final int width;

    public ScaledBitmap(Bitmap bitmap, int i, float f, int i2, int i3) {
        this.bitmap = bitmap;
        this.offsetY = i;
        this.scale = f;
        this.width = i2;
        this.height = i3;
    }

    /** Rows of the source above this frame (the capture service's name for offsetY). */
    public final int getCropTop() {
        return this.offsetY;
    }

    /** Frees the frame's pixels; the same as recycle. */
    public final void release() {
        recycle();
    }

    public final void recycle() {
        Bitmap bitmap = this.bitmap;
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    // Maps a rect from the scaled bitmap back to source coordinates.
    public final Rect mapRect(Rect rect) {
        if (rect == null) {
            return null;
        }
        return new Rect(Math.round(rect.left / this.scale), this.offsetY + Math.round(rect.top / this.scale), Math.round(rect.right / this.scale), this.offsetY + Math.round(rect.bottom / this.scale));
    }
}
