// Stand-in for a feedback library's dialog (the app's obfuscated com.a.b.d_2): shows the app name and the feedback address.
package com.a.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class d_2 extends DialogFragment {

    public static class a_2 {
        private final String appName;
        private String email;

        public a_2(String packageName, String appName) {
            this.appName = appName;
        }

        public a_2 a(String email) {
            this.email = email;
            return this;
        }

        public d_2 a() {
            Bundle args = new Bundle();
            args.putString("appName", appName);
            args.putString("email", email);
            d_2 dialog = new d_2();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("appName"))
                .setMessage("Send your feedback to " + getArguments().getString("email"))
                .setPositiveButton("OK", null)
                .create();
    }
}
