/*
 * Builds a fresh Dialog on every show call, so one ToastDialog can show several dialogs, each
 * closing itself on confirm. The layout must contain toast_dialog_confirm, or setting the click
 * listener throws.
 */
package com.nordania.carrepair.view;

import android.app.Dialog;
import android.content.Context;

import com.nordania.carrepair.R;

/**
 * Shows a message layout as a dialog; its view toast_dialog_confirm closes it and tells the
 * listener.
 */
public class ToastDialog {
    private final ToastDialogListener listener;

    public interface ToastDialogListener {
        void onConfirm();
    }

    public ToastDialog(ToastDialogListener listener) {
        this.listener = listener;
    }

    public void show(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(layoutRes);
        dialog.findViewById(R.id.toast_dialog_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog or finishes the activity finds this one already gone.
            dialog.dismiss();
            listener.onConfirm();
        });
        dialog.show();
    }
}
