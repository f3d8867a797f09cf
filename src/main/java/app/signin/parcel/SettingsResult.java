/*
 * Immutable parcelable result that pairs an int code with a settings object. writeToParcel writes
 * the two as fields 1 and 2 between a begin/end header pair. CREATOR is the IndexedCreator chosen
 * by 10.
 */
package app.signin.parcel;

import app.creators.IndexedCreator;

import app.parcel.ParcelableBase;

import app.ui.OfferUiHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.C_2;

public final class SettingsResult extends ParcelableBase {
    public static final Parcelable.Creator<SettingsResult> CREATOR;
    public final int code;
    public final C_2 settings;

    static {
        CREATOR = new IndexedCreator(10);
    }

    public SettingsResult(int i, C_2 settings) {
        this.code = i;
        this.settings = settings;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int headerPos = OfferUiHelpers.beginHeader(20293, parcel);
        // A size header declaring 4 bytes must come before the int value.
        OfferUiHelpers.writeSizeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        OfferUiHelpers.writeParcelable(parcel, 2, this.settings, i, false);
        OfferUiHelpers.endHeader(headerPos, parcel);
    }
}
