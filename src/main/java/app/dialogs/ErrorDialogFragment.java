/*
 * A DialogFragment that shows alertDialog when one was set. Otherwise it turns off showsDialog and
 * lazily builds one empty AlertDialog from the activity, keeping it in defaultDialog so later
 * calls reuse it. Cancel events go to cancelListener when it is set.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.H_2;

public class ErrorDialogFragment extends DialogFragment {

    public AlertDialog alertDialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public AlertDialog defaultDialog;

    public ErrorDialogFragment() {
    }

    public ErrorDialogFragment(int i) {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no listener set, a cancel does nothing beyond the fragment's own handling.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            setShowsDialog(false);
            if (this.defaultDialog == null) {
                Activity activity = getActivity();
                H_2.h(activity);
                this.defaultDialog = new AlertDialog.Builder(activity).create();
            }
            alertDialog = this.defaultDialog;
        }
        return alertDialog;
    }
}
