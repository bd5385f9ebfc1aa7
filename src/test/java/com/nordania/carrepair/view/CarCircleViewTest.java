/*
 * Robolectric tests that build the car drawing view through CarView, the way React Native would
 * create it, and drive it with synthetic finger loops. setUp makes a fresh React context and view
 * each time and lays the view out at a size where the SUV image scales to whole pixels; the tests
 * then read what reached JS from the context's recorded calls. One test follows a loop on the top
 * side, a switch to the chassis tab with its slide, and a loop there; the other checks that a tap
 * or an empty loop sends nothing and only shows a hint for a while.
 */
package com.nordania.carrepair.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.nordania.carrepair.CarView;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.vehicle.cache.VehicleCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The car drawing view as JS gets it from CarView: loops become onCircleOver events, the tabs switch the side. */
@RunWith(RobolectricTestRunner.class)
public class CarCircleViewTest {
    /**
     * A new context per setUp, so its getJsCalls() list starts empty for each view the assertions
     * look at.
     */
    private ReactApplicationContext js;
    private CarCircleView view;
    private DrawPartView drawPart;

    @Before
    public void setUp() {
        // The body is set before createView, and the pixel numbers worked out below assume the SUV
        // image.
        VehicleCache.getInstance().getVehicleBean().setBody("SUV");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new ReactApplicationContext(activity);
        view = new CarView().createView(new ThemedReactContext(js, activity));
        // This id comes back as the second element of every receiveEvent call the view makes.
        view.setId(42);
        // tabs take 40 px, DrawPartView pads 16 px: the SUV image (55x110) is scaled 20x into 1100x2200, grid origin (16, 16)
        activity.setContentView(view, new ViewGroup.LayoutParams(1132, 2272));
        // Runs the layout passes posted to the main looper, so sizes and children exist before
        // findViewById and the loops.
        shadowOf(Looper.getMainLooper()).idle();
        drawPart = view.findViewById(R.id.draw_drawview);
    }

    /** Draws a closed rectangle with the finger on the drawing layer. */
    static void loop(View layer, float l, float t, float r, float b) {
        // The last point stops 1 px below the start, closing the path; every event shares one
        // timestamp since only positions matter here.
        float[][] points = {{l, t}, {r, t}, {r, b}, {l, b}, {l, t + 1}};
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, l, t, 0));
        for (float[] p : points) {
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, l, t + 1, 0));
    }

    /**
     * Each recorded call is a list shaped as [method, view id, event name, payload], as the first
     * assertion of suvFrontLoopThenChassisLoopReachJs spells out.
     */
    private List<Object> lastEvent() {
        return js.getJsCalls().get(js.getJsCalls().size() - 1);
    }

    @Test
    public void suvFrontLoopThenChassisLoopReachJs() {
        // The manager's name and its direct event registration are what JS uses to bind
        // onCircleOver to this view.
        assertEquals("CarView", new CarView().getName());
        assertEquals(Map.of("registrationName", "onCircleOver"),
                new CarView().getExportedCustomDirectEventTypeConstants().get("onCircleOver"));
        // Child 2 is the drawing layer that takes the touches; child 1 is the top car image that
        // slides away on the chassis tab.
        View layer = drawPart.getChildAt(2);
        View carImage = drawPart.getChildAt(1);

        // around the front: grid rows 0-1 across the car: bumper (1) and the two front corners (2, 16)
        loop(layer, 66, 6, 1066, 166);
        // Selections come as strings, and isBottom is false because the top side is shown.
        assertEquals(Arrays.asList("receiveEvent", 42, "onCircleOver",
                Map.of("selections", List.of("1", "2", "16"), "isBottom", false)), lastEvent());

        TextView top = view.findViewById(R.id.tv_channel1);
        TextView chassis = view.findViewById(R.id.tv_channel2);
        // Clicking the chassis tab gives it the blue text and the selected shape, and the top tab
        // goes grey with the unselected shape.
        chassis.performClick();
        assertEquals(0xFF1E6FFF, chassis.getCurrentTextColor());
        assertEquals(0xFF797C80, top.getCurrentTextColor());
        assertEquals(R.drawable.shape_channel_select, shadowOf(chassis.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_channel_unselect, shadowOf(top.getBackground()).getCreatedFromResId());
        // After 400 ms the slide is done: the top image sits moved down by its whole height, out
        // of the way of the chassis grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(carImage.getHeight(), carImage.getTranslationY(), 0f);

        // rows 6-8 on the chassis grid (9 columns): on the top grid the same loop gives 4, 14, 18
        loop(layer, 66, 706, 1066, 866);
        // With the chassis shown, the same loop reports the top-grid cells first and then the
        // chassis cells, with isBottom true.
        assertEquals(Map.of("selections", List.of("4", "14", "18", "3", "15", "17"), "isBottom", true),
                lastEvent().get(3));

        // the active tab again: no restyle, no slide back
        chassis.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(carImage.getHeight(), carImage.getTranslationY(), 0f);
        // CarDisplayState is a singleton, and it is still at bottom-shown when the next view is
        // built.
        assertTrue(CarDisplayState.getInstance().isBottomShown());
        assertEquals(2, js.getJsCalls().size());

        // a new car screen starts on the top side again
        setUp();
        loop(drawPart.getChildAt(2), 66, 706, 1066, 866);
        assertEquals(Map.of("selections", List.of("4", "14", "18"), "isBottom", false), lastEvent().get(3));
    }

    @Test
    public void tapGivesNothingAndEmptyLoopShowsHintFor2500ms() {
        View layer = drawPart.getChildAt(2);
        View tips = view.findViewById(R.id.tv_tips);
        long now = SystemClock.uptimeMillis();
        // The finger moves 20 px on each axis, within the 25 px a stroke must exceed (see
        // DrawPartViewTest), so the stroke is not scored and no hint appears.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 520, 520, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 520, 520, 0));
        assertEquals(View.INVISIBLE, tips.getVisibility());

        // inside one grid square: no corner enclosed
        loop(layer, 436, 1036, 496, 1096);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The view's package-private selections stay empty, and so nothing is sent.
        assertTrue(view.selections.isEmpty());
        // At 2400 ms the hint still shows and by 2500 ms it is gone, which pins the hint time
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(View.VISIBLE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, tips.getVisibility());
        // Neither the tap nor the empty loop produced any JS call.
        assertEquals(0, js.getJsCalls().size());
    }
}
