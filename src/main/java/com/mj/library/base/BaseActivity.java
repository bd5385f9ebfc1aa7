/*
 * Base activity that runs one fixed setup sequence in onCreate and then calls the subclass hooks
 * in order: handleExtras (only when the intent has extras), initView, initListener, initData,
 * initObserver and initRequest. Each instance is pushed onto ActivityStack when created and popped
 * in onDestroy. Lifecycle steps are logged through LogUtil under the class's simple name.
 * Subclasses also get navigation helpers, a status bar setup they can override, and a reflective
 * context cleanup that runs on destroy on Huawei devices.
 */
package com.mj.library.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.mj.library.R;
import com.mj.library.util.ActivityStack;
import com.mj.library.util.LogUtil;

import java.lang.reflect.Field;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements ActivityContract {
    private T presenter;
    private ImmersionBar immersionBar;
    /**
     * Assigned this activity at the start of onCreate and null before that, so subclasses can read
     * it from any of the init hooks.
     */
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void handleExtras();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initObserver();

    protected abstract void initRequest();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        LogUtil.log(getClass().getSimpleName() + " onCreate: ");
        // The push happens before the duplicate-launch check below, so an activity finished there
        // still reaches onDestroy and is popped from the stack.
        ActivityStack.getInstance().pushActivity(this);
        // Portrait is locked before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        this.immersionBar = ImmersionBar.with(this);
        configureImmersionBar(this.immersionBar);
        // A launcher intent reaching a non-root activity means the task already exists; drop the duplicate.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
                // Returning here skips handleExtras and every init hook, so a subclass cannot
                // assume they ran for this instance.
                finish();
                return;
            }
        }
        // handleExtras is called only when the intent carries extras, and always before initView,
        // so any values it parses are ready when the views are built.
        if (getIntent().getExtras() != null) {
            handleExtras();
        }
        // The hooks run in a fixed order: views, then listeners, then data, observers and finally
        // requests.
        initView();
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
        initListener();
        initData();
        initObserver();
        initRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(getClass().getSimpleName() + " onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log(getClass().getSimpleName() + " onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(getClass().getSimpleName() + " onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log(getClass().getSimpleName() + " onDestroy: ");
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        clearGestureBoostContext();
        ActivityStack.getInstance().pop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // VdsAgent is notified of the new intent before the superclass handles it.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    protected void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    /**
     * With a null bundle the intent is started without any extras.
     */
    protected void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void navigateAndFinish(Class<?> cls) {
        navigateAndFinish(cls, null);
    }

    protected void navigateAndFinish(Class<?> cls, Bundle bundle) {
        // The new activity is started while this one is still alive, and this one is finished only
        // afterwards.
        navigateTo(cls, bundle);
        finish();
    }

    /**
     * ACTION_DOWN takes the normal path; later events go to the window first and
     * fall back to onTouchEvent, skipping the activity's own dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    // Clears the context cached by the Huawei GestureBoostManager singleton.
    public void clearGestureBoostContext() {
        // The exact-case comparison puts the constant first, so a null manufacturer string gives
        // false instead of throwing.
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            // Any reflection failure, such as the class or a field not existing on this build, is
            // caught and leaves everything unchanged.
            try {
                Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
                Field declaredField = cls.getDeclaredField("sGestureBoostManager");
                declaredField.setAccessible(true);
                // sGestureBoostManager is read as a static field, so the argument passed to get is
                // ignored.
                Object obj = declaredField.get(cls);
                Field declaredField2 = cls.getDeclaredField("mContext");
                declaredField2.setAccessible(true);
                if (declaredField2.get(obj) != null) {
                    declaredField2.set(obj, null);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Subclasses can override this to change the status bar; ImmersionBar applies the settings
     * only when init() is called, so an override must call it as well.
     */
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }
}
