/*
 * Checks BaseActivity's creation hooks and how created and destroyed screens are tracked in
 * ActivityStack. Screen only records each hook's name, and OtherScreen is a subclass used to tell
 * classes apart. R.layout.toast_custom just gives the activity a real layout to inflate.
 */
package com.mj.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.mj.library.util.ActivityStack;
import com.nordania.carrepair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity<BasePresenter> {
        final List<String> calls = new ArrayList<>();

        @Override protected int getLayoutId() { return R.layout.toast_custom; }
        @Override protected void handleExtras() { calls.add("handleExtras"); }
        @Override protected void initView() { calls.add("initView"); }
        @Override protected void initListener() { calls.add("initListener"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void initObserver() { calls.add("initObserver"); }
        @Override protected void initRequest() { calls.add("initRequest"); }
    }

    /**
     * Being a subclass of Screen, it shows whether ActivityStack matches exact classes or
     * subtypes.
     */
    public static class OtherScreen extends Screen {
    }

    @Test
    public void hooksRunInOrderAndExtrasOnlyWhenGiven() {
        Screen plain = Robolectric.buildActivity(Screen.class).create().get();
        assertEquals(List.of("initView", "initListener", "initData", "initObserver", "initRequest"), plain.calls);
        // Any extra makes the intent carry extras, which is what brings handleExtras in, ahead of
        // the other five hooks.
        Screen withExtras = Robolectric.buildActivity(Screen.class, new Intent().putExtra("k", 1)).create().get();
        assertEquals("handleExtras", withExtras.calls.get(0));
        assertEquals(6, withExtras.calls.size());
    }

    @Test
    public void stackFollowsCreateAndDestroy() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).create();
        Screen second = Robolectric.buildActivity(Screen.class).create().get();
        ActivityStack stack = ActivityStack.getInstance();
        // While both instances are alive, the earlier-created one is returned.
        assertSame(first.get(), stack.getActivity(Screen.class));
        first.destroy();
        assertSame(second, stack.getActivity(Screen.class));
        // finishAll must both finish the remaining screen and drop it, so the lookup afterwards
        // comes back null.
        stack.finishAll();
        assertTrue(second.isFinishing());
        assertNull(stack.getActivity(Screen.class));
    }

    @Test
    public void finishAllExceptFinishesTheScreensAboveAndBelowTheKeptOne() {
        Screen below = Robolectric.buildActivity(OtherScreen.class).create().get();
        Screen kept = Robolectric.buildActivity(Screen.class).create().get();
        Screen above = Robolectric.buildActivity(OtherScreen.class).create().get();
        // The OtherScreen instances are finished even though they are Screens too, so the match is
        // on the exact class. Screens on both sides of the kept one go.
        ActivityStack.getInstance().finishAllExcept(Screen.class);
        assertTrue(below.isFinishing());
        assertFalse(kept.isFinishing());
        assertTrue(above.isFinishing());
    }

    @Test
    public void launcherIntentOnANonRootScreenFinishesIt() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, launcher);
        // Set before create, which is where the check for a launcher intent on a non-root task is
        // made.
        org.robolectric.Shadows.shadowOf(controller.get()).setIsTaskRoot(false);
        Screen screen = controller.create().get();
        assertTrue(screen.isFinishing());
        // The screen is finished before any hook runs, so none is recorded; the same intent on a
        // task root creates normally.
        assertTrue(screen.calls.isEmpty());
        Screen root = Robolectric.buildActivity(Screen.class, launcher).create().get();
        assertFalse(root.isFinishing());
    }
}
