/*
 * Builds a title-less dialog from a layout without showing it; the caller calls show.
 */
package app.sydeto.radio.world.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogHelper {

    public static Dialog createDialog(Context context, int layoutRes, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
