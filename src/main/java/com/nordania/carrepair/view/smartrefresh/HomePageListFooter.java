/*
 * A SmartRefreshLayout footer made of one centred grey TextView that fills the component. The
 * refresh layout calls setNoMoreData, which swaps the text between the loading and no-more
 * strings. The loading text shows from construction on.
 */
package com.nordania.carrepair.view.smartrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordania.carrepair.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer of the lists: shows loading, or no-more once the last page is in.
 */
public class HomePageListFooter extends SimpleComponent implements RefreshFooter {
    private final TextView textView;

    public HomePageListFooter(Context context) {
        super(context, null, 0);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.home_page_list_loading);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // One view serves both states, so clearing the no-more state (false) must put the loading
        // text back.
        textView.setText(noMoreData ? R.string.home_page_list_no_more : R.string.home_page_list_loading);
        // true tells SmartRefreshLayout that this footer shows the no-more state.
        return true;
    }
}
