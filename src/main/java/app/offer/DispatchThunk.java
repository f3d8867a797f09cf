package app.offer;

import android.graphics.Rect;
import app.decline.FeedbackIds;
import app.decline.TripLookup;
import app.fare.PxBox;
import app.ride.ApiResponse;
import app.ride.FeedbackKind;
import app.ride.Thresholds;
import app.ui.SessionViewModel;
import app.market.AccessNode;
import com.galletia.ridesentinel.work.DemandUploadWorker;
import java.util.Set;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * kind selects which value to build from refreshHelper; refreshHelper must have the type that kind
 * expects, or the cast throws.
 */
public final class DispatchThunk implements Function0 {
    public final int kind;
    public final Object refreshHelper;

    public DispatchThunk(Object obj, int i) {
        this.kind = i;
        this.refreshHelper = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object parsed;
        org.json.JSONObject jsonObject;
        int i = this.kind;
        Object obj = this.refreshHelper;
        switch (i) {
            case 0:
                Rect rect = new Rect();
                ((AccessNode) obj).getNode().getBoundsInScreen(rect);
                // Empty or inverted rects give null instead of a PxBox.
                if (rect.width() > 0 && rect.height() > 0) {
                    return new PxBox(rect.left, rect.top, rect.right, rect.bottom);
                }
                return null;
            case 1:
                return SnapshotStateKt.mutableStateOf(((Thresholds) obj).riderGreetingText, SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                String generateId = FeedbackIds.generateId();
                // A new form starts with empty text, flags off and a fresh id.
                return new SessionViewModel((FeedbackKind) obj, "", "", false, null, false, generateId, null);
            case 3:
                Set set = TripLookup.takeOutcomes;
                // Uses the start of the current day by the system clock.
                long j = TripLookup.startOfDay(System.currentTimeMillis());
                ((MutableLongState) obj).setLongValue(j);
                return Unit.INSTANCE;
            case 4:
                return Boolean.valueOf(((DemandUploadWorker) obj).isStopped());
            default:
                // A null, blank or unparseable body gives null; only a body that JSONObject accepts
                // yields an object.
                String str = ((ApiResponse) obj).body;
                if (str != null) {
                    if (StringsKt.isBlank(str)) {
                        str = null;
                    }
                    if (str != null) {
                        // Parse errors are caught and turned into null rather than thrown.
                        try {
                            parsed = new org.json.JSONObject(str);
                        } catch (Throwable th) {
                            parsed = ResultKt.createFailure(th);
                        }
                        if (parsed instanceof Result.Failure) {
                            return null;
                        }
                        jsonObject = (org.json.JSONObject) parsed;
                        return jsonObject;
                    }
                }
                jsonObject = null;
                return jsonObject;
        }
    }
}
