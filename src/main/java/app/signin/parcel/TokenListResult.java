/*
 * Parcelable Result that holds a token string and a list of items. getStatus reports success based
 * only on whether the token is present. writeToParcel writes the list as field 1 and the token as
 * field 2, and CREATOR is the IndexedCreator chosen by 9.
 */
package app.signin.parcel;

import app.creators.IndexedCreator;

import app.parcel.ParcelableBase;

import app.ui.OfferUiHelpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class TokenListResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<TokenListResult> CREATOR;
    public final ArrayList items;
    public final String token;

    static {
        CREATOR = new IndexedCreator(9);
    }

    public TokenListResult(String str, ArrayList arrayList) {
        this.items = arrayList;
        this.token = str;
    }

    /**
     * The items list is never checked. A non-null token gives Status.e and a null token gives
     * Status.p.
     */
    public final Status getStatus() {
        if (this.token != null) {
            return Status.e;
        }
        return Status.p;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int headerPos = OfferUiHelpers.beginHeader(20293, parcel);
        // Unlike the int fields in the sibling classes, list and string fields need no size header
        // before the call, because the helper writes their header itself.
        OfferUiHelpers.writeList(parcel, 1, this.items);
        OfferUiHelpers.writeString(parcel, 2, this.token, false);
        OfferUiHelpers.endHeader(headerPos, parcel);
    }
}
