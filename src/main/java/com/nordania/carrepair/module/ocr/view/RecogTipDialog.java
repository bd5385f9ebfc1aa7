/*
 * A full-screen tip dialog that shows one text resource and a confirm button, and sends the
 * confirm click to a listener supplied by the caller. The text view exists only after onCreate has
 * inflated the layout, which happens the first time the dialog is shown, so setContent has an
 * effect only after show().
 */
package com.nordania.carrepair.module.ocr.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;

/**
 * 识别提示弹窗
 */

public class RecogTipDialog extends Dialog {
    /**
     * The listener may be null, in which case confirm simply dismisses the dialog.
     */
    public RecogTipDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.HonorDialog);
        this.context = context;
        this.listener = listener;
    }

    private Context context = null;
    private TextView contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recog_tip);
        contentView = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A listener takes over the confirm action completely: the dialog is not dismissed
                // here, so the listener must dismiss it if it should close.
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

    private RecogTipDialog.OnConfirmListener listener = null;

    /**
     * Stretches the window to match parent on both axes with no decor padding. This is done
     * after super.show(), because the window attributes are only applied once it is showing.
     */
    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);


    }

    /**
     * Takes a string resource id; a call made before onCreate is dropped because contentView is
     * still null.
     */
    public void setContent(int content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
