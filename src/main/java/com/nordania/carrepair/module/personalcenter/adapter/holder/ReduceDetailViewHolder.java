/*
 * Fills one reduction row with the record's creation time and amount, shown as the bean returns
 * them.
 */
package com.nordania.carrepair.module.personalcenter.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.bean.ReduceDetailBean;

public class ReduceDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView dateView, amountView;

    public ReduceDetailViewHolder(View itemView) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        amountView = (TextView) itemView.findViewById(R.id.tv_reduce_amount);
    }

    /**
     * Both values go straight into setText without formatting; the position argument is not used.
     */
    public void bind(ReduceDetailBean.DerogationRecordInfoListBean item, int position) {
        dateView.setText(item.getCreateTime());
        amountView.setText(item.getDerogationAmount());
    }
}
