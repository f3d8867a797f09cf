/*
 * Parcelable sign-in result that holds a request code, a result code and an optional Intent. It
 * also acts as a Play services Result by deriving its Status from the result code. The three
 * values are written as fields 1 to 3, and CREATOR is the IndexedCreator chosen by 8.
 */
package app.signin.parcel;

import app.creators.IndexedCreator;

import app.parcel.ParcelableBase;

import app.ui.OfferUiHelpers;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class SignInActivityResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<SignInActivityResult> CREATOR;
    public final Intent data;
    public final int requestCode;
    public final int resultCode;

    static {
        CREATOR = new IndexedCreator(8);
    }

    public SignInActivityResult(int i, int i2, Intent intent) {
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    /**
     * Only a result code of exactly 0 maps to Status.e. Any other value, such as -1 or 1, maps to
     * Status.p.
     */
    public final Status getStatus() {
        if (this.resultCode == 0) {
            return Status.e;
        }
        return Status.p;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int headerPos = OfferUiHelpers.beginHeader(20293, parcel);
        OfferUiHelpers.writeSizeHeader(parcel, 1, 4);
        parcel.writeInt(this.requestCode);
        // Each int field gets its own 4-byte size header, so requestCode and resultCode are two
        // separate fields.
        OfferUiHelpers.writeSizeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        OfferUiHelpers.writeParcelable(parcel, 3, this.data, i, false);
        OfferUiHelpers.endHeader(headerPos, parcel);
    }
}
