// Stand-in for the rate-me library's dialog: shows the app name and the feedback address.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class RateMeDialog extends DialogFragment {

    public static class Builder {
        private final String appName;
        private String email;

        /**
         * The package name is ignored here; the library uses it to link to the app's store page.
         */
        public Builder(String packageName, String appName) {
            this.appName = appName;
        }

        public Builder enableFeedbackByEmail(String email) {
            this.email = email;
            return this;
        }

        public RateMeDialog build() {
            Bundle args = new Bundle();
            args.putString("appName", appName);
            args.putString("email", email);
            RateMeDialog dialog = new RateMeDialog();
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
