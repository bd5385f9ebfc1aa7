/*
 * Reports the window's visible height to the JavaScript side on every layout pass of an activity's
 * decor view. The constructor attaches a global layout listener. Each callback measures the
 * visible display frame, which shrinks while the soft keyboard covers the window, and sends it as
 * an mSoftKeyBoardManager event through ApiServiceHolder's emitter. unregisterListener must be
 * called to detach it.
 */
package com.nordania.carrepair.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class SoftKeyboardWatcher {

    private View decorView;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();

                // While no emitter is set, events are dropped rather than queued.
                if (ApiServiceHolder.getInstance().getApiService() == null) {
                    return;
                }
                WritableMap data = Arguments.createMap();
                data.putInt("EVENT_mSoftKeyBoardManager", visibleHeight);
                ApiServiceHolder.getInstance().getApiService().sendEvent("mSoftKeyBoardManager", data);

            }
        };

    public SoftKeyboardWatcher(Context context){
        // A context that is not an Activity attaches nothing and leaves decorView null, so
        // unregisterListener then does nothing.
        if (context instanceof Activity) {
            decorView = ((Activity)context).getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void unregisterListener(){
        if (decorView != null){
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

    }
}
