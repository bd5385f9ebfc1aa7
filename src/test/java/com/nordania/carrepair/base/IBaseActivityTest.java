/*
 * Checks IBaseActivity's extra hook family and its loading dialog, which LoadingDialogs keeps in
 * static fields: dialog for the one showing, and contextRef for the screen it belongs to. Screen
 * records only the hooks of interest; initListener and initData stay empty so they do not appear
 * in the expected lists.
 */
package com.nordania.carrepair.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.mj.library.base.BasePresenter;
import com.nordania.carrepair.R;
import com.nordania.carrepair.util.LoadingDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IBaseActivityTest {

    public static class Screen extends IBaseActivity<BasePresenter> {
        final List<String> calls = new ArrayList<>();

        @Override protected int getLayoutId() { return R.layout.toast_custom; }
        @Override protected void initPresenter() { calls.add("initPresenter"); }
        @Override protected void initIntent() { calls.add("initIntent"); }
        @Override protected void initView() { calls.add("initView"); }
        @Override protected void initListener() { }
        @Override protected void initData() { }
        @Override protected void loadData() { calls.add("loadData"); }
        @Override protected void onAfterResume() { calls.add("onAfterResume"); }
    }

    // PersonalCenterActivity's loadData uses the presenter and views made before it; OcrCameraActivity reopens its camera in onAfterResume on every resume.
    @Test
    public void secondHookFamilyRunsAroundBaseHooks() {
        // setup runs create, start and resume, so onAfterResume appears once, after loadData.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        assertEquals(List.of("initPresenter", "initIntent", "initView", "loadData", "onAfterResume"), controller.get().calls);
        // A second resume calls onAfterResume again, as the sixth entry.
        controller.pause().resume();
        assertEquals("onAfterResume", controller.get().calls.get(5));
    }

    @Test
    public void loadingShowsOnceAndIsFreedByAnyDismiss() {
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        first.showLoading();
        assertTrue(LoadingDialogs.dialog.isShowing());
        first.hideLoading();
        // Hiding drops the static reference, not only the window.
        assertNull(LoadingDialogs.dialog);

        first.showLoading();
        // Cancelled directly rather than through hideLoading; the main looper is idled before
        // checking that contextRef was cleared too.
        LoadingDialogs.dialog.cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoadingDialogs.contextRef);
        // A new screen must be able to show its own loading after the old one was released.
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        second.showLoading();
        assertNotNull(LoadingDialogs.dialog);
        assertTrue(LoadingDialogs.dialog.isShowing());
        second.hideLoading();
        assertNull(LoadingDialogs.dialog);
    }

    // WebActivity hides the loading when a page finishes and shows it when the next starts.
    @Test
    public void loadingShownAgainAtOnceOrLeftOnAClosedScreenIsHandledRight() {
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        first.showLoading();
        first.hideLoading();
        // Shown again right after hiding, before the looper runs; the later hide must still close
        // this second dialog.
        first.showLoading();
        Dialog shown = LoadingDialogs.dialog;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        first.hideLoading();
        assertFalse(shown.isShowing());

        ActivityController<Screen> closing = Robolectric.buildActivity(Screen.class).setup();
        closing.get().showLoading();
        // Destroying the screen while its loading shows must clear the static dialog.
        closing.pause().stop().destroy();
        assertNull(LoadingDialogs.dialog);
        Screen next = Robolectric.buildActivity(Screen.class).setup().get();
        next.showLoading();
        // The next show binds to the new screen, not the destroyed one.
        assertSame(next, LoadingDialogs.contextRef.get());
        next.hideLoading();
    }
}
