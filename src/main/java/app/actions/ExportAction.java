/*
 * Two-argument callback that calls AppUi.showEntryDialog for one Shift. It forwards the id list,
 * display name, timestamp, zone, six callbacks and three flags captured at construction, together
 * with the first invoke argument.
 */
package app.actions;

import app.earnings.Shift;
import java.time.ZoneId;
import java.util.List;
import app.ui2.AppUi;

public final class ExportAction implements J4.e_2 {

    public final Shift source;
    public final List ids;
    public final String name;

    public final long timestamp;
    public final ZoneId zone;

    public final J4.c_2 onFirst;

    public final J4.c_2 onSecond;

    public final J4.c_2 onThird;

    public final J4.a_2 onFourth;

    public final J4.a_2 onFifth;

    public final J4.a_2 onSixth;

    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;

    /**
     * Parameters map to fields in order: csvD, name and parts become onFourth, onFifth and
     * onSixth, and isVisible, isVisible2 and canShare become enabledA to enabledC.
     */
    public ExportAction(Shift shift, List platformIds, String displayName, long timestamp, ZoneId zone,
                        J4.c_2 detailJsonA, J4.c_2 detailPdfA, J4.c_2 detailPrintA,
                        J4.a_2 csvD, J4.a_2 name, J4.a_2 parts,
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
        // The second argument must be an Integer for the cast just above; its value is dropped,
        // and d0 always receives 1.
        AppUi.showEntryDialog(source,ids,name,timestamp,zone,onFirst,
                onSecond,onThird,onFourth,onFifth,onSixth,enabledA,enabledB,enabledC,
        (P.p_2) o, P.d_2.d0(1));
        return w4.s_2.a;
    }

}
