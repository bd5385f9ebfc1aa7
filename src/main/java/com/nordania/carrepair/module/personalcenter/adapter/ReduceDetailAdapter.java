/*
 * Lists reduction records in a RecyclerView, one item_reduce_detail_lv row each, with
 * ReduceDetailViewHolder filling in each row. The records list is kept by reference, and
 * getLastRecord reads its final entry.
 */
package com.nordania.carrepair.module.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.holder.ReduceDetailViewHolder;
import com.nordania.carrepair.module.personalcenter.bean.ReduceDetailBean;

import java.util.List;

public class ReduceDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ReduceDetailBean.DerogationRecordInfoListBean> records;

    public ReduceDetailAdapter(Context context, List<ReduceDetailBean.DerogationRecordInfoListBean> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = this.inflater.inflate(R.layout.item_reduce_detail_lv, viewGroup, false);
        return new ReduceDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReduceDetailViewHolder holder = (ReduceDetailViewHolder) viewHolder;
        // Unlike getItemCount, this does not handle a null list; it is reached only for positions
        // below the count, which is 0 in that case.
        holder.bind(records.get(position), position);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Throws on a null list, and on an empty one, where size 0 gives index -1, so callers must
     * check getItemCount first.
     */
    public ReduceDetailBean.DerogationRecordInfoListBean getLastRecord() {
        return records.get(records.size() - 1);
    }
}
