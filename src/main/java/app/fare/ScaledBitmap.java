package app.fare;

import android.graphics.Bitmap;
import android.graphics.Rect;

import ui.offer.OfferComposables;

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

    public final void recycle() {
        Bitmap bitmap = this.bitmap;
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable th) {
            w4.n_2.b(th);
        }
    }

    // Maps a rect from the scaled bitmap back to source coordinates.
    public final Rect mapRect(Rect rect) {
        if (rect == null) {
            return null;
        }
        return new Rect(OfferComposables.roundFloatToInt(rect.left / this.scale), this.offsetY + OfferComposables.roundFloatToInt(rect.top / this.scale), OfferComposables.roundFloatToInt(rect.right / this.scale), this.offsetY + OfferComposables.roundFloatToInt(rect.bottom / this.scale));
    }
}
