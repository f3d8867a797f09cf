/*
 * Immutable parcelable result that carries a version number, a ConnectionOutcome and an options
 * object. writeToParcel writes these as fields 1 to 3 inside a header that OfferUiHelpers opens
 * and closes. CREATOR is the IndexedCreator chosen by 11, which rebuilds instances from a parcel.
 */
package app.signin.parcel;

import app.creators.IndexedCreator;

import app.parcel.ParcelableBase;

import app.ui.OfferUiHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import app.dialogs.ConnectionOutcome;

import com.google.android.gms.common.internal.D_2;

public final class ScopeResult extends ParcelableBase {
    public static final Parcelable.Creator<ScopeResult> CREATOR;
    public final ConnectionOutcome account;
    public final D_2 options;
    public final int version;

    static {
        CREATOR = new IndexedCreator(11);
    }

    public ScopeResult(int i, ConnectionOutcome dialog, D_2 options) {
        this.version = i;
        this.account = dialog;
        this.options = options;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // endHeader needs the position that beginHeader returns, so every field must be written
        // between these two calls.
        int headerPos = OfferUiHelpers.beginHeader(20293, parcel);
        // Before the raw writeInt, field 1 declares a 4-byte int payload.
        OfferUiHelpers.writeSizeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        OfferUiHelpers.writeParcelable(parcel, 2, this.account, i, false);
        OfferUiHelpers.writeParcelable(parcel, 3, this.options, i, false);
        OfferUiHelpers.endHeader(headerPos, parcel);
    }
}
