/*
 * Builds a new, unshown dialog on each call: a vertical, centred layout with a ProgressBar above
 * the message text, cancelable only when asked.
 */
package com.basis.floor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A progress spinner with a message, for work the user waits on. */
public class CustomProgressDialog {
    private CustomProgressDialog() {
    }

    public static Dialog getInstance(Context context, String message, Boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp in whole pixels, truncated; at density 2.0 the padding is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // A null cancelable counts as false, so back and outside taps then leave the dialog open.
        dialog.setCancelable(Boolean.TRUE.equals(cancelable));
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
