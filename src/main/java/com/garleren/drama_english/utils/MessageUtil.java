/*
 * Messages for the screens: a DialogMessage with a title, a text and Ok / Cancel buttons, a small
 * progress dialog (a spinner and a text) that the caller shows and dismisses, and a short toast.
 */
package com.garleren.drama_english.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleren.drama_english.views.DialogMessage;

/**
 * Holds no state, so one instance serves a whole screen. Both showDialogMessage overloads build a
 * DialogMessage and show it at once; the short one passes "OK", "Cancel" and no process callback.
 * initCustomDialogProgress only builds its dialog, so the caller decides when to show and dismiss
 * it and learns of a cancel through the listener it passes in.
 */
public class MessageUtil {

    public void showDialogMessage(Context context, String title, String message, boolean isCancel, boolean isOk) {
        showDialogMessage(context, title, message, isCancel, isOk, "OK", "Cancel", null);
    }

    public void showDialogMessage(Context context, String title, String message, boolean isCancel, boolean isOk,
                                  String okText, String cancelText, DialogMessage.ProcessDialogMessage process) {
        DialogMessage dialog = new DialogMessage(context, title, message, isCancel, isOk, okText, cancelText, process);
        dialog.show();
    }

    /* a progress dialog, not shown yet */
    public Dialog initCustomDialogProgress(Context context, String text, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView adds the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp in pixels, truncated by the cast: density 1.5 gives 24 px and 2.0 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView label = new TextView(context);
        label.setText(text);
        // Left padding only, so the text sits one padding away from the spinner.
        label.setPadding(padding, 0, 0, 0);
        layout.addView(label);

        dialog.setContentView(layout);
        // Runs when the user cancels the dialog, not when the caller dismisses it.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
