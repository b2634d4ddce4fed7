/*
 * Wraps a single non-cancelable ProgressDialog: show replaces any dialog it already holds, and
 * hide dismisses it.
 */
package com.dw.artree.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal spinner with a message, shown while a request runs.
 */
public class IOSProgressBar {

    private final Context context;
    private ProgressDialog dialog;

    public IOSProgressBar(Context context) {
        this.context = context;
    }

    public void show(Context context, String message) {
        // Hiding first means a second show never leaves an earlier dialog on screen; a null
        // context falls back to the one given at construction.
        hide();
        dialog = new ProgressDialog(context != null ? context : this.context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so the next show always
        // builds a new dialog.
        dialog = null;
    }
}
