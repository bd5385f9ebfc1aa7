/*
 * Puts one styled rule text into its row's TextView.
 */
package com.nordania.carrepair.module.personalcenter.adapter.holder;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;

public class RuleViewHolder extends RecyclerView.ViewHolder {
    private TextView ruleView;

    public RuleViewHolder(View itemView) {
        super(itemView);
        ruleView = (TextView) itemView.findViewById(R.id.tv_rule);
    }

    /**
     * Passing the Spannable directly keeps its spans; position is accepted but not used.
     */
    public void bind(int position, Spannable rule) {
        ruleView.setText(rule);
    }
}
