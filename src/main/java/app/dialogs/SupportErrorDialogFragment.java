/*
 * A dialog fragment on CodeRequest that shows a supplied AlertDialog, or else one empty
 * AlertDialog built from the host's activity. Cancel events go to an optional listener. The logic
 * matches ErrorDialogFragment on a different base class.
 */
package app.dialogs;

import fragments.CodeRequest;
import fragments.CompleteSetupContinuation;
import fragments.FetchSessionTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.internal.H_2;

public class SupportErrorDialogFragment extends CodeRequest {

    public AlertDialog alertDialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public AlertDialog defaultDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog() {
        AlertDialog alertDialog = this.alertDialog;
        if (alertDialog == null) {
            // With no supplied dialog, showsDialog is cleared, and the default dialog is built
            // only once and then reused.
            this.showsDialog = false;
            if (this.defaultDialog == null) {
                // When host is null, fetchSessionTask stays null going into the H_2.h call.
                CompleteSetupContinuation completeSetupContinuation = this.host;
                FetchSessionTask fetchSessionTask = null;
                if (completeSetupContinuation != null) {
                    fetchSessionTask = completeSetupContinuation.activity;
                }
                H_2.h(fetchSessionTask);
                this.defaultDialog = new AlertDialog.Builder(fetchSessionTask).create();
            }
            alertDialog = this.defaultDialog;
        }
        return alertDialog;
    }
}
