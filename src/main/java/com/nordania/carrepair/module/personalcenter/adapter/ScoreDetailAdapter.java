/*
 * Lists point-change records, one item_score_detail row each, bound by ScoreDetailViewHolder.
 * Unlike the other adapters it owns its list: setItems copies entries in and redraws the whole
 * view, which lets one instance be refilled for different data, as ScoreGroupViewHolder does on
 * each bind.
 */
package com.nordania.carrepair.module.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.holder.ScoreDetailViewHolder;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and is only cleared and refilled in place, never reassigned.
     */
    private List<ScoreDetailBean.IntegralRecordInfoListBean> items = new ArrayList<>();

    public ScoreDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Copies the given entries rather than keeping the caller's list, so later changes to that
     * list do not reach the view; null or empty input leaves it empty. notifyDataSetChanged
     * redraws every row because no finer change information is tracked.
     */
    public void setItems(List<ScoreDetailBean.IntegralRecordInfoListBean> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_score_detail, viewGroup, false);
        return new ScoreDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ScoreDetailViewHolder) viewHolder).bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
