/*
 * Shows a list of medal entries in a RecyclerView, inflating one item_medal_list row per entry and
 * handing each entry to MedalViewHolder.bind. The list given to the constructor is kept by
 * reference, so changes to it appear only after a notify call made elsewhere. Row clicks are first
 * reported to VdsAgent and then passed, with the bound position, to the optional
 * OnItemClickListener.
 */
package com.nordania.carrepair.module.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.holder.MedalViewHolder;
import com.nordania.carrepair.module.personalcenter.bean.PersonalKpiInfoBean;

import java.util.List;

public class MedalListAdapter extends RecyclerView.Adapter {
    /**
     * May be null; clicks are then still reported to VdsAgent but reach no other code.
     */
    private MedalListAdapter.OnItemClickListener listener = null;
    private Context context;
    private LayoutInflater inflater;
    private List<PersonalKpiInfoBean.MedalListBean> medals;

    public MedalListAdapter(Context context, List<PersonalKpiInfoBean.MedalListBean> medals, MedalListAdapter.OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.medals = medals;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = this.inflater.inflate(R.layout.item_medal_list, viewGroup, false);
        return new MedalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MedalViewHolder holder = (MedalViewHolder) viewHolder;
        holder.bind(context, medals.get(position), position);
        // A new listener replaces the row's old one on every bind, so the captured position is the
        // one from the latest bind of this row, not from an earlier use of the recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics SDK
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return medals == null ? 0 : medals.size();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
