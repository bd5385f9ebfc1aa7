/*
 * A Dialog in the dialog_custom style whose content layout comes from the caller; onCreate wires
 * two fixed view ids to the listener. The layout passed in must contain tv_exit_confirm and
 * tv_exit_cancel, or findViewById returns null and onCreate throws.
 */
package com.nordania.carrepair.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.nordania.carrepair.R;

/**
 * Asks to confirm the log-out and tells the listener which of its two buttons was tapped.
 */
public class ExitDialog extends Dialog {
    private final int layoutRes;
    private final ExitDialogListener listener;

    public interface ExitDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ExitDialog(Context context, int layoutRes, ExitDialogListener listener) {
        super(context, R.style.dialog_custom);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // Neither button dismisses the dialog, so the listener must do it.
        findViewById(R.id.tv_exit_confirm).setOnClickListener(v -> listener.onConfirm());
        findViewById(R.id.tv_exit_cancel).setOnClickListener(v -> listener.onCancel());
    }
}
