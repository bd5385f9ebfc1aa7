/*
 * Shows already-styled rule texts as a RecyclerView list, one item_rule_list row per Spannable,
 * passed unchanged to RuleViewHolder.
 */
package com.nordania.carrepair.module.personalcenter.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.adapter.holder.RuleViewHolder;

import java.util.List;

public class RuleListAdapter extends RecyclerView.Adapter {
    /**
     * Spannable carries any spans the caller applied, so formatting built before the list is
     * handed in appears in each row.
     */
    private List<Spannable> rules;
    private Context context;
    private LayoutInflater inflater;

    public RuleListAdapter(Context context, List<Spannable> rules) {
        this.context = context;
        this.rules = rules;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_rule_list, viewGroup, false);
        return new RuleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((RuleViewHolder) viewHolder).bind(i, rules.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        return rules == null ? 0 : rules.size();
    }
}
