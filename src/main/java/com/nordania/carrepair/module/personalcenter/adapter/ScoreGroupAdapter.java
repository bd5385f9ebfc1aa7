/*
 * Shows point records grouped under a heading: each IntegralRecordInfoGroup becomes one
 * item_score_list row, and ScoreGroupViewHolder fills that row's own nested list. The groups list
 * is held by reference from the constructor. getLastScore walks to the final record of the final
 * group, returning null when the group list or that last group's records are empty.
 */
package com.nordania.carrepair.module.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.holder.ScoreGroupViewHolder;
import com.nordania.carrepair.module.personalcenter.bean.IntegralRecordInfoGroup;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;

import java.util.List;

public class ScoreGroupAdapter extends RecyclerView.Adapter {
    private List<IntegralRecordInfoGroup> groups = null;
    public Context context;
    private LayoutInflater inflater;

    public ScoreGroupAdapter(Context context, List<IntegralRecordInfoGroup> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = this.inflater.inflate(R.layout.item_score_list, viewGroup, false);
        return new ScoreGroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates ScoreGroupViewHolder; any other holder type would be
        // left unbound.
        if (viewHolder instanceof ScoreGroupViewHolder) {
            ScoreGroupViewHolder vh = (ScoreGroupViewHolder) viewHolder;
            vh.bind(groups.get(position), position);
            // Visibility is reset to VISIBLE on every bind and the change reported to VdsAgent, so
            // a recycled row shows even if it had been hidden.
            vh.itemView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(vh.itemView, View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Only the last group is checked: with groups [g1 holding 3 records, g2 holding none], this
     * returns null rather than g1's third record.
     */
    public ScoreDetailBean.IntegralRecordInfoListBean getLastScore() {
        if (groups == null || groups.isEmpty()) return null;
        // getItemCount() equals groups.size() here, since groups was just checked to be non-null.
        List<ScoreDetailBean.IntegralRecordInfoListBean> lastList = groups.get(getItemCount() - 1).getList();
        if (lastList != null && !lastList.isEmpty()) {
            return lastList.get(lastList.size() - 1);
        }
        return null;
    }
}
