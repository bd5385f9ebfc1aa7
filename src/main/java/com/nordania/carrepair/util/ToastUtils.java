/*
 * Shows short custom-layout toasts from any thread by posting the work to a Handler bound to the
 * main looper. All calls share one static Toast. Each new message gives that Toast a freshly
 * inflated view, and cancelToast hides whichever message was shown last.
 */
package com.nordania.carrepair.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;

public class ToastUtils {
    /**
     * Static use only; an instantiation attempt, even a reflective one, fails with this exception.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Toast currentToast;

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // post always enqueues, even when called on the main thread, so the toast is shown on a
        // later pass of the message loop and never inside the caller's stack.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCustomToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToastResId(final Context context, final int resId) {
        if (context == null) {
            return;
        }
        // The string is looked up on the calling thread; only the display is posted to the main
        // thread.
        showToast(context, context.getResources().getString(resId));
    }

    private static void showCustomToast(Context context, String msg, int duration) {
        // Inflated with the application context: the shared Toast keeps its view.
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom, null); //自定义布局

        TextView text = layout.findViewById(R.id.tv_toast_msg); //显示的文本
        text.setText(msg);

        // Created once and kept in a static field, so later calls replace this Toast's view
        // instead of creating another Toast.
        if (currentToast == null) {
            currentToast = new Toast(context.getApplicationContext());
        }
        currentToast.setGravity(Gravity.CENTER, 0, 0); //setGravity用来设置Toast显示的位置，默认显示在屏幕的正中央
        currentToast.setDuration(duration);
        currentToast.setView(layout);
        currentToast.show();
        // Also passes the shown toast to the GrowingIO agent.
        VdsAgent.showToast(currentToast);
    }

    /**
     * 取消显示
     */
    @SuppressWarnings("all")
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }
}
