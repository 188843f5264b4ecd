/*
 * Holds at most one progress dialog: show dismisses any previous one first, and dismiss may be
 * called when none is showing.
 */
package app.sydeto.radio.world.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(String message, Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is dropped even when the dialog was already hidden, so the old dialog and
        // its context are not kept.
        dialog = null;
    }
}
