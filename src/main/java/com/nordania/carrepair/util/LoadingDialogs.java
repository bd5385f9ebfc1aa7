/*
 * Shows one shared loading dialog at a time, a spinning image with an optional hint, held in
 * static fields so any screen can close it with dismissLoadingDialog. showLoadingDialog checks
 * that the remembered Activity is still alive before delegating to showDialog, which builds the
 * view and creates the Dialog only when none exists. The dismiss listener and dismissLoadingDialog
 * both clear the statics so the next call starts fresh.
 */
package com.nordania.carrepair.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;

import java.lang.ref.WeakReference;

/**
 * 加载对话框
 */
public class LoadingDialogs {
    /**
     * Set by showDialog and cleared on dismiss; while it is non-null, later showDialog calls reuse
     * it.
     */
    public static Dialog dialog;
    public static WeakReference<Context> contextRef;

    /**
     * 显示加载对话框
     */
    public static void showLoadingDialog(Context context) {
        // Set only when empty, so a later call from another screen still uses the first context
        // until the dialog is dismissed and the reference cleared.
        if (contextRef == null)
            contextRef = new WeakReference<Context>(context);

        // The held context must be an Activity, since any other Context type throws
        // ClassCastException in the cast below; if that Activity is finishing, nothing is shown.
        if (contextRef.get() != null) {
            //防止是已经销毁的对象引用
            Activity activity = (Activity) contextRef.get();
            if (activity == null || activity.isFinishing())
                return;

            showDialog(contextRef.get(), context.getResources().getString(R.string.string_loading_dialog_hint),
                    -1, true, false);
        }
    }

    /**
     * 显示对话框
     *
     * @param hint            提示语
     * @param bgColor         背景颜色，-1表示不设置背景颜色
     * @param cancelAble      设置是否可以点击取消，true：表示可以点击取消，false：表示不可点击取消
     * @param hasShadowEnable 设置是否存在背景阴影效果，false：表示不存在阴影效果，true：表示存在阴影效果
     */
    public static void showDialog(Context context,
                                  String hint,
                                  int bgColor,
                                  boolean cancelAble,
                                  boolean hasShadowEnable) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);
        RelativeLayout rootRl = (RelativeLayout) contentView.findViewById(R.id.root_rl);
        // -1 keeps the layout's own background.
        if (bgColor != -1)
            rootRl.setBackgroundColor(bgColor);

        ImageView loadingImageView = (ImageView) contentView.findViewById(R.id.loading_iv);
        TextView hintTv = (TextView) contentView.findViewById(R.id.hint_tv);
        if (TextUtils.isEmpty(hint)) {
            hintTv.setVisibility(View.GONE);
        } else {
            hintTv.setText(hint);
            hintTv.setVisibility(View.VISIBLE);
        }

        //设置旋转动画实现加载效果
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_rotate_animation);
        loadingImageView.startAnimation(rotateAnimation);

        // An existing dialog is reused: the view, hint, animation, cancel settings and style
        // prepared on this call are applied only when a new dialog is created.
        if (dialog == null) {
            dialog = new Dialog(context, hasShadowEnable ? R.style.HasShadowDialogStyle : R.style.NoShadowDialogStyle);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(cancelAble);
            // Any dismiss (cancel, or the screen closing) frees the statics for the next screen,
            // unless a newer dialog already holds them.
            dialog.setOnDismissListener(d -> {
                if (dialog == d) {
                    dialog = null;
                    contextRef = null;
                }
            });
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.PopWindowAnimStyle); // 添加动画
        //显示对话框
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 关闭对话框
     */
    public static void dismissLoadingDialog() {
        // Does nothing when the remembered context has been collected or the dialog is not
        // showing; in that case dialog and contextRef are left as they were.
        if (contextRef != null && contextRef.get() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                contextRef = null;
            }
        }
    }

}
