/*
 * Robolectric tests for the small custom views, one behavior each: CropEndImageView's matrix,
 * CustomEditText's cursor and long press, CustomViewPager's intercept threshold,
 * EllipsizeTextView's leading ellipsis, and NoScrollGridView's height and touch handling. Every
 * test builds its own view on a fresh activity and drives it with synthetic events or explicit
 * measure calls.
 */
package com.nordania.carrepair.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The small custom views, each doing its one thing. */
@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only x matters to the pager; y and the times are 0.
     */
    private static MotionEvent event(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 0, 0);
    }

    @Test
    public void cropEndImageFillsTheWidthFromTheTop() {
        CropEndImageView view = new CropEndImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(540, 800, Bitmap.Config.ARGB_8888));
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 600));
        shadowOf(Looper.getMainLooper()).idle();
        RectF image = new RectF(0, 0, 540, 800);
        view.getImageMatrix().mapRect(image);
        // Scale 2 fills the 1080 width (540 x 2); the 1600 height overflows the 600 view and is
        // cut at the bottom, since the top stays at 0.
        assertEquals(new RectF(0, 0, 1080, 1600), image);

        // the image arrives after the first layout, as from a loader
        CropEndImageView late = new CropEndImageView(activity);
        activity.setContentView(late, new ViewGroup.LayoutParams(1080, 600));
        shadowOf(Looper.getMainLooper()).idle();
        late.setImageBitmap(Bitmap.createBitmap(540, 800, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        image = new RectF(0, 0, 540, 800);
        late.getImageMatrix().mapRect(image);
        assertEquals(new RectF(0, 0, 1080, 1600), image);
    }

    @Test
    public void editTextKeepsTheCursorAtTheEndUnlessFocused() {
        CustomEditText edit = new CustomEditText(activity);
        edit.setText("hello");
        edit.setSelection(1);
        // Before focus the cursor is pushed to 5, the end of "hello", whatever was asked; once
        // focused the requested position holds.
        assertEquals(5, edit.getSelectionStart());
        activity.setContentView(edit);
        edit.requestFocus();
        edit.setSelection(2);
        assertEquals(2, edit.getSelectionStart());
    }

    @Test
    public void longPressOnAWordSelectsIt() {
        CustomEditText edit = new CustomEditText(activity);
        edit.setText("hello world");
        activity.setContentView(edit, new ViewGroup.LayoutParams(600, 200));
        shadowOf(Looper.getMainLooper()).idle();
        edit.requestFocus();
        // Offset 8 lies inside "world" (6 to 11); the total left padding turns the layout position
        // into view coordinates.
        float x = edit.getLayout().getPrimaryHorizontal(8) + edit.getTotalPaddingLeft();
        float y = edit.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding one second passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The selection covers exactly "world", 6 to 11.
        assertEquals(List.of(6, 11), List.of(edit.getSelectionStart(), edit.getSelectionEnd()));
    }

    /**
     * The steps are 8, 8 and 11 px; after two moves the finger is already 16 px from the down, yet
     * only the 11 px step intercepts, so each move is measured from the previous event.
     */
    @Test
    public void viewPagerTakesMovesOfMoreThan10pxBetweenEvents() {
        CustomViewPager pager = new CustomViewPager(activity);
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100)));
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 108)));
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 116)));
        assertTrue(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 127)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void ellipsizeKeepsTheTail() {
        // legacy text measure: 1 px a character
        EllipsizeTextView text = new EllipsizeTextView(activity);
        text.setMaxLines(1);
        text.setLayoutParams(new ViewGroup.LayoutParams(10, 50));
        // Measuring at exactly 10 px before setText gives the view a width to fit the text into.
        text.measure(MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        text.setText("ABCDEFGHIJKLMNOP");
        // Sixteen characters do not fit in 10 px, so the head gives way to "..." and the tail
        // remains; "ABCDEFGHIJ", exactly 10 px, is left as it is.
        assertEquals("...KLMNOP", text.getText().toString());
        text.setText("ABCDEFGHIJ");
        assertEquals("ABCDEFGHIJ", text.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void ellipsizeKeepsTextWithoutMaxLinesOrBeforeTheFirstMeasure() {
        EllipsizeTextView text = new EllipsizeTextView(activity);
        text.setText("ABCDEFGHIJKLMNOP");
        assertEquals("ABCDEFGHIJKLMNOP", text.getText().toString());
        text.setLayoutParams(new ViewGroup.LayoutParams(10, 50));
        text.measure(MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        // Measured but with no max lines set, the text is still left whole; the first setText,
        // before any measure, likewise kept it.
        text.setText("QRSTUVWXYZ0123456");
        assertEquals("QRSTUVWXYZ0123456", text.getText().toString());
    }

    @Test
    public void gridShowsEveryRowAndSwallowsMoves() {
        NoScrollGridView grid = new NoScrollGridView(activity, null);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(10, "item")));
        // Ten items in two columns make five rows; the measured height going past the AT_MOST 100
        // limit shows every row is laid out instead of scrolling.
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertTrue(grid.getMeasuredHeight() > 100);
        // A move is reported as handled.
        assertTrue(grid.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10)));
    }
}
