/*
 * Shows one group of point records as a heading text above a nested RecyclerView with its own
 * ScoreDetailAdapter. The nested list, layout manager and adapter are built once per holder in the
 * constructor, and each bind only swaps the data through setItems, so a recycled holder keeps
 * reusing them.
 */
package com.nordania.carrepair.module.personalcenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.ScoreDetailAdapter;
import com.nordania.carrepair.module.personalcenter.bean.IntegralRecordInfoGroup;

public class ScoreGroupViewHolder extends RecyclerView.ViewHolder {
    private TextView timeView = null;
    private RecyclerView scoreRecycler = null;
    private ScoreDetailAdapter scoreAdapter = null;

    private Context context = null;

    public ScoreGroupViewHolder(View v) {
        super(v);
        context = v.getContext();
        timeView = v.findViewById(R.id.tv_time);
        scoreRecycler = v.findViewById(R.id.rv_score);
        scoreRecycler.setLayoutManager(new LinearLayoutManager(context));
        scoreAdapter = new ScoreDetailAdapter(context);
        scoreRecycler.setAdapter(scoreAdapter);
        scoreRecycler.setFocusableInTouchMode(false);
        scoreRecycler.requestFocus();
    }

    public void bind(IntegralRecordInfoGroup item, int position) {
        timeView.setText(item.getTime());
        // setItems copies the group's records and redraws the nested list; a null list shows an
        // empty group.
        scoreAdapter.setItems(item.getList());
    }
}
