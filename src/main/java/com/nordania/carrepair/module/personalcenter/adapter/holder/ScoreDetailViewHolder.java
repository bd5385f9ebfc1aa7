/*
 * Fills one point-change row with the remark text, an amount whose sign depends on the record's
 * update type, and the creation time shown as hours and minutes.
 */
package com.nordania.carrepair.module.personalcenter.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreDetailViewHolder extends RecyclerView.ViewHolder {
    private TextView desView = null;
    private TextView grewView = null;
    private TextView timeView = null;

    public ScoreDetailViewHolder(View v) {
        super(v);
        desView = v.findViewById(R.id.tv_des);
        grewView = v.findViewById(R.id.tv_grew);
        timeView = v.findViewById(R.id.tv_time);
    }

    public void bind(ScoreDetailBean.IntegralRecordInfoListBean item, int position) {
        desView.setText(item.getRemarks());
        // Update type "0" adds points, "1" deducts them
        if (!TextUtils.isEmpty(item.getUpdateType()) && item.getUpdateType().equals("0")) {
            grewView.setText("+" + item.getUpdateInteg());
        } else if (!TextUtils.isEmpty(item.getUpdateType()) && item.getUpdateType().equals("1")) {
            grewView.setText("-" + item.getUpdateInteg());
        } else {
            // Any other or empty type clears the amount, so a recycled row does not keep the
            // previous record's value.
            grewView.setText("");
        }
        // getCreateTime is read as epoch milliseconds and only the 24-hour clock time in the
        // default time zone is kept, so 5400000 ms prints 01:30 under UTC; the date is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date(item.getCreateTime()));
        timeView.setText(time);
    }
}
