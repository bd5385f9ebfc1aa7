/*
 * Builds a vertical RecyclerView with three 40-pixel text rows and a red colour
 * DividerItemDecoration inside a Robolectric activity. It then checks that the decoration leaves
 * exactly one pixel between neighbouring rows, and that drawing the laid-out list onto a bitmap
 * completes.
 */
package com.nordania.carrepair.common.itemdecoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void aColorDividerSeparatesTheRowsByOnePixel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL_LIST, Color.valueOf(Color.RED)));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Layout is posted to the main looper, so without idling it no rows would be attached and
        // the child count would be 0.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        // Worked numbers: row 0 spans 0 to 40, so with a one-pixel offset row 1 must start at 41.
        assertEquals(list.getChildAt(0).getBottom() + 1, list.getChildAt(1).getTop());
        // There is no assertion here: the call only runs the decoration's drawing path over a
        // bitmap sized to the laid-out list, and passes if nothing throws.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
