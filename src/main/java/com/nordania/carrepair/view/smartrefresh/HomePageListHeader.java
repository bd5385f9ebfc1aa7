/*
 * A SmartRefreshLayout header holding one centred grey TextView that starts GONE. The header never
 * changes that visibility itself, so its owner must call showRefreshView when a refresh begins and
 * refreshComplete when it ends. Otherwise the text stays in whichever state was last set.
 */
package com.nordania.carrepair.view.smartrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordania.carrepair.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header of the lists: its refresh text shows from showRefreshView until
 * refreshComplete.
 */
public class HomePageListHeader extends SimpleComponent implements RefreshHeader {
    private final TextView refreshView;

    public HomePageListHeader(Context context) {
        super(context, null, 0);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setText(R.string.home_page_list_refreshing);
        refreshView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        // Hidden until showRefreshView, so pulling without a refresh in progress shows an empty
        // header.
        refreshView.setVisibility(View.GONE);
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showRefreshView() {
        refreshView.setVisibility(View.VISIBLE);
    }

    public void refreshComplete() {
        refreshView.setVisibility(View.GONE);
    }
}
