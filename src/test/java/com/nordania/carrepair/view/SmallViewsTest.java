package com.nordania.carrepair.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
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

import java.util.Collections;

/** The small custom views, each doing its one thing. */
@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        assertEquals(new RectF(0, 0, 1080, 1600), image);
    }

    @Test
    public void editTextKeepsTheCursorAtTheEndUnlessFocused() {
        CustomEditText edit = new CustomEditText(activity);
        edit.setText("hello");
        edit.setSelection(1);
        assertEquals(5, edit.getSelectionStart());
        activity.setContentView(edit);
        edit.requestFocus();
        edit.setSelection(2);
        assertEquals(2, edit.getSelectionStart());
    }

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
        text.measure(MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        text.setText("ABCDEFGHIJKLMNOP");
        assertEquals("...KLMNOP", text.getText().toString());
        text.setText("ABCDEFGHIJ");
        assertEquals("ABCDEFGHIJ", text.getText().toString());
    }

    @Test
    public void gridShowsEveryRowAndSwallowsMoves() {
        NoScrollGridView grid = new NoScrollGridView(activity, null);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(10, "item")));
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertTrue(grid.getMeasuredHeight() > 100);
        assertTrue(grid.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10)));
    }
}
