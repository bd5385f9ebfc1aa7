/*
 * Robolectric tests for DrawPartView used directly, without CarView or React. A helper lays out a
 * view of a chosen body and size with a listener that appends each reported cell list to results,
 * so every scored loop adds one entry and an empty loop adds an empty list. The tests check each
 * body's two images and grid, the constructor and XML paths, clearing the drawing, the move
 * threshold, and how loops are scored and ranked on worked pixel grids.
 */
package com.nordania.carrepair.view;

import static com.nordania.carrepair.view.CarCircleViewTest.loop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordania.carrepair.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DrawPartView on its own, and the rules by which CarGridTouchListener scores a loop. */
@RunWith(RobolectricTestRunner.class)
public class DrawPartViewTest {
    private Activity activity;
    /**
     * One entry per scored stroke, in report order; shared by all calls to show in a test, hence
     * the clear in the per-body loop.
     */
    private final List<List<String>> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A view of the given body, laid out at width x height with no padding. */
    private DrawPartView show(String body, int width, int height) {
        DrawPartView view = new DrawPartView(activity);
        view.setOnDrawCircleListener(results::add);
        // The body is set before layout; an empty string gives the sedan grid, as the comment in
        // cellsAboveOneTenthAreRankedBestFirst states.
        view.setCarBody(body);
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Bitmap layerBitmap(DrawPartView view) {
        // Child 2 is the drawing layer, an ImageView whose bitmap holds the drawn path.
        return ((BitmapDrawable) ((ImageView) view.getChildAt(2)).getDrawable()).getBitmap();
    }

    @Test
    public void eachBodyHasItsImagesAndGrid() {
        // Each row holds a body, its top and bottom drawables, and the cells the same loop gives
        // on a 1000x2200 layout; MPV lists 18 before 17 where the others rank 17 first, and the
        // sedan gives only 17.
        Object[][] bodies = {
                {"MPV", R.drawable.mpv, R.drawable.mpv_bottom, List.of("18", "17")},
                {"SUV", R.drawable.suv, R.drawable.suv_bottom, List.of("17", "18")},
                {"两厢5门", R.drawable.liang_xiang_wu_men, R.drawable.liang_xiang_wu_men_bottom, List.of("17", "18")},
                {"皮卡", R.drawable.car_pk_top, R.drawable.car_pk_bottom, List.of("17", "18")},
                {"三厢四门", R.drawable.san_xiang_si_men, R.drawable.san_xiang_si_men_bottom, List.of("17")},
        };
        for (Object[] body : bodies) {
            String name = (String) body[0];
            // results is shared across bodies, so each body starts from an empty list.
            results.clear();
            DrawPartView view = show(name, 1000, 2200);
            Bitmap top = ((BitmapDrawable) ((ImageView) view.getChildAt(1)).getDrawable()).getBitmap();
            // The body name is the assertion message, so a failure says which body broke; the top
            // image is checked through its bitmap, the bottom one through its drawable.
            assertEquals(name, (int) body[1], shadowOf(top).getCreatedFromResId());
            assertEquals(name, (int) body[2], shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId());
            loop(view.getChildAt(2), 310, 260, 690, 560);
            // One loop gives exactly one report.
            assertEquals(name, List.of(body[3]), results);
        }
    }

    @Test
    public void bodyAndListenerGivenToTheConstructorAreUsed() {
        // Body and listener given here must act as setCarBody and setOnDrawCircleListener do.
        DrawPartView view = new DrawPartView(activity, "SUV", results::add);
        activity.setContentView(view, new ViewGroup.LayoutParams(1000, 2200));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap top = ((BitmapDrawable) ((ImageView) view.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(R.drawable.suv, shadowOf(top).getCreatedFromResId());
        loop(view.getChildAt(2), 310, 260, 690, 560);
        assertEquals(List.of(List.of("17", "18")), results);
    }

    @Test
    public void xmlAttributesAreReadInStyleableOrder() {
        // Four distinct values, one per side, so reading the styleable indices in the wrong order
        // would put a value on the wrong side.
        DrawPartView view = new DrawPartView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dpv_padding_left, "1px").addAttribute(R.attr.dpv_padding_top, "2px")
                .addAttribute(R.attr.dpv_padding_right, "3px").addAttribute(R.attr.dpv_padding_bottom, "4px")
                .build());
        // Only children 0 and 1, the bottom and top images, take the padding; the drawing layer is
        // not checked.
        for (int i = 0; i < 2; i++) {
            View image = view.getChildAt(i);
            assertEquals(List.of(1, 2, 3, 4), List.of(image.getPaddingLeft(), image.getPaddingTop(),
                    image.getPaddingRight(), image.getPaddingBottom()));
        }
    }

    @Test
    public void resetTouchClearsTheDrawing() {
        DrawPartView view = show("", 900, 2200);
        loop(view.getChildAt(2), 250, 150, 650, 550);
        Bitmap drawn = layerBitmap(view);
        // resetTouch gives the layer a new bitmap instead of erasing the old one, which is why
        // assertNotSame holds and the start of the drawn loop reads 0, transparent.
        view.resetTouch();
        Bitmap fresh = layerBitmap(view);
        assertNotSame(drawn, fresh);
        assertEquals(0, fresh.getPixel(250, 150));
    }

    @Test
    public void strokeCountsOnlyAfterMovingMoreThan25px() {
        View layer = show("", 900, 2200).getChildAt(2);
        long now = SystemClock.uptimeMillis();
        // Steps of exactly 25 px on either axis give no report, while 26 px strokes are scored
        // and, enclosing nothing, give empty lists; hence two empty lists for four strokes.
        int[][] moves = {{525, 500}, {500, 475}, {526, 500}, {500, 474}};
        for (int[] move : moves) {
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, move[0], move[1], 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, move[0], move[1], 0));
        }
        assertEquals(List.of(List.of(), List.of()), results);
    }

    @Test
    public void cellsAboveOneTenthAreRankedBestFirst() {
        // sedan top grid 9x22 at 100 px a square, origin (0, 0)
        View layer = show("", 900, 2200).getChildAt(2);
        // grid points x 2..6, y 7..8: cell 18 (15 squares) all hit, cell 4 (6 squares) half
        loop(layer, 150, 650, 650, 850);
        // grid point (3, 20): cell 9 gets 2 of 10 squares, cell 21 2 of 20 = 0.1, dropped
        loop(layer, 250, 1950, 350, 2050);
        // A cell is kept only when its share is strictly above 0.1, so cell 21 at exactly 0.1 is
        // dropped; kept cells come out by share, 18 at 1.0 before 4 at 0.5.
        assertEquals(List.of(List.of("18", "4"), List.of("9")), results);
    }

    @Test
    public void hatchbackTopGridIsMirrorSymmetric() {
        // 45x105 image at 20x: 9x21 squares of 100 px; loops round grid points (1, 16) and (8, 16)
        View layer = show("两厢5门", 900, 2100).getChildAt(2);
        loop(layer, 50, 1550, 150, 1650);
        loop(layer, 750, 1550, 850, 1650);
        // Grid points 1 and 8 mirror each other across the nine columns (1 + 8 = 9), and the
        // mirrored cells keep their rank order: 7 against 11, 6 against 12.
        assertEquals(List.of(List.of("7", "6"), List.of("11", "12")), results);
    }
}
