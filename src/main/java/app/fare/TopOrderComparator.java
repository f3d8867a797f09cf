package app.fare;

import android.graphics.Rect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TopOrderComparator implements Comparator {
    public final int odometerApi;

    public TopOrderComparator(int odometerApi) {
        this.odometerApi = odometerApi;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.odometerApi) {
            case 0: {
                Rect rect = ((com.google.mlkit.vision.text.Text.TextBlock) obj).getBoundingBox();
                Integer top = rect != null ? rect.top : 0;
                Rect rect2 = ((com.google.mlkit.vision.text.Text.TextBlock) obj2).getBoundingBox();
                return ComparisonsKt.compareValues(top, rect2 != null ? rect2.top : 0);
            }
            case 1: {
                Rect rect = ((com.google.mlkit.vision.text.Text.Line) obj).getBoundingBox();
                Integer top = rect != null ? rect.top : 0;
                Rect rect2 = ((com.google.mlkit.vision.text.Text.Line) obj2).getBoundingBox();
                return ComparisonsKt.compareValues(top, rect2 != null ? rect2.top : 0);
            }
            case 2:
                return ComparisonsKt.compareValues(((TextItem) obj).box.top, ((TextItem) obj2).box.top);
            default:
                return ComparisonsKt.compareValues(((TextItem) obj).box.top, ((TextItem) obj2).box.top);
        }
    }
}
