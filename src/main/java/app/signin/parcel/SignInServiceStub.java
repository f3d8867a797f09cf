/*
 * Handles incoming Binder transactions by their code. For codes 3, 4, 6, 7, 8 and 9, it reads the
 * expected parcelable arguments, then writes a no-exception reply and returns true. Only code 8
 * acts on what it reads: it posts an e0_2 task carrying the ScopeResult to the handler b of the
 * U_2 this object must be. Any other code returns false and writes no reply.
 */
package app.signin.parcel;

import android.os.Parcel;

import app.dialogs.ConnectionOutcome;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.U_2;
import com.google.android.gms.common.api.internal.e0_2;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInServiceStub extends zab {
    public SignInServiceStub(String str) {
        super(str);
    }

    public final boolean zaa(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 3:
                zac.zaa(parcel, ConnectionOutcome.CREATOR);
                zac.zaa(parcel, SignInActivityResult.CREATOR);
                zac.zab(parcel);
                break;
            case 4:
                zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 6:
                zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 7:
                zac.zaa(parcel, Status.CREATOR);
                zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                zac.zab(parcel);
                break;
            case 8:
                // The cast to U_2 below means that code 8 requires this object to be a U_2
                // subclass, or it throws ClassCastException.
                ScopeResult scopeResult = (ScopeResult) zac.zaa(parcel, ScopeResult.CREATOR);
                zac.zab(parcel);
                U_2 stub = (U_2) this;
                // Posting hands the ScopeResult to b's thread instead of handling it on the Binder
                // thread.
                stub.b.post(new e0_2(3, stub, scopeResult));
                break;
            case 9:
                zac.zaa(parcel, TokenListResult.CREATOR);
                zac.zab(parcel);
                break;
            default:
                return false;
        }
        // Reached only for handled codes; it writes the no-exception marker that the caller reads
        // first from the reply.
        parcel2.writeNoException();
        return true;
    }
}
