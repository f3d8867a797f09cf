package app.actions;

import app.earnings.Shift;
import java.time.ZoneId;
import java.util.List;
import app.ui2.AppUi;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExportAction implements Function2 {

    public final Shift source;
    public final List ids;
    public final String name;

    public final long timestamp;
    public final ZoneId zone;

    public final Function1 onFirst;

    public final Function1 onSecond;

    public final Function1 onThird;

    public final Function0 onFourth;

    public final Function0 onFifth;

    public final Function0 onSixth;

    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;

    /**
     * Parameters map onto fields by position. detailJsonA, detailPdfA and detailPrintA become
     * onFirst to onThird, and csvD, name and parts become onFourth to onSixth. isVisible,
     * isVisible2 and canShare become enabledA to enabledC.
     */
    public ExportAction(Shift shift, List platformIds, String displayName, long timestamp, ZoneId zone,
                        Function1 detailJsonA, Function1 detailPdfA, Function1 detailPrintA,
                        Function0 csvD, Function0 name, Function0 parts,
                         boolean isVisible, boolean isVisible2, boolean canShare, int extra) {
        this.source = shift;
        this.ids=platformIds;
        this.name=displayName;
        this.timestamp=timestamp;
        this.zone=zone;
        this.onFirst=detailJsonA;
        this.onSecond=detailPdfA;
        this.onThird= detailPrintA;
        this.onFourth=csvD;
        this.onFifth=name;
        this.onSixth=parts;
        this.enabledA = isVisible;
        this.enabledB = isVisible2;
        this.enabledC= canShare;

    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        ((Integer)o2).intValue();
        // This argument order must match the parameters of showEntryDialog.
        AppUi.showEntryDialog(source,ids,name,timestamp,zone,onFirst,
                onSecond,onThird,onFourth,onFifth,onSixth,enabledA,enabledB,enabledC,
        (Composer) o, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }

}
