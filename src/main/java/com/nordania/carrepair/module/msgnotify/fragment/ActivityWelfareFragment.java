/*
 * Shows a paged list of type 2 messages inside MessageNotifyActivity, with a SmartRefreshLayout
 * driving pull-to-refresh and load-more. A refresh or tryLazyLoad resets pageNo to 1, while a
 * load-more keeps the page number named by the last response. Each then asks
 * MessageNotifyPresenter for that page, and the presenter answers through onMessageLoaded or
 * onMessageError. Those callbacks run on the UI thread, finish the pending gesture, and replace or
 * extend messageList, the list the adapter renders. Setup makes no request, so the first page
 * arrives through tryLazyLoad or a pull-to-refresh.
 */
package com.nordania.carrepair.module.msgnotify.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.adapter.MessageListAdapter;
import com.nordania.carrepair.common.itemdecoration.DividerItemDecoration;
import com.nordania.carrepair.model.messagenotify.MessageNotifyResultBean;
import com.nordania.carrepair.module.msgnotify.MessageNotifyActivity;
import com.nordania.carrepair.module.msgnotify.MessageNotifyContract;
import com.nordania.carrepair.module.msgnotify.MessageNotifyPresenter;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.view.smartrefresh.HomePageListFooter;
import com.nordania.carrepair.view.smartrefresh.HomePageListHeader;
import com.mj.library.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityWelfareFragment extends BaseFragment implements MessageNotifyContract.MessageViewContract {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private MessageNotifyPresenter presenter;
    /**
     * True when the pending request came from load-more. The callbacks use it to choose between
     * appending and replacing rows, and between finishLoadMore and finishRefresh.
     */
    private boolean isLoadingMore;
    /**
     * Copied from each successful response. When it is false and rows exist, the footer switches
     * to its no-more-data state.
     */
    private boolean hasMore;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then redrawn
     * with notifyDataSetChanged, never replaced.
     */
    private List<MessageNotifyResultBean.DataBean.MessageDatasBean> messageList;
    private MessageListAdapter adapter;
    /**
     * Page to request next. It is 1 after a refresh or tryLazyLoad, and otherwise the nextPageNo
     * of the last successful response; an error leaves it unchanged.
     */
    private int pageNo = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_welfare;
    }

    @Override
    public void initParams() {
        presenter = new MessageNotifyPresenter(this);
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_activity_welfare);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_activity_welfare);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_data);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageList = new ArrayList<>();
        adapter = new MessageListAdapter(getActivity(), messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(fragmentContext, DividerItemDecoration.VERTICAL_LIST, R.drawable.gray_color_line_1px_recyclerview, true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (refreshlayout.getState() == RefreshState.Refreshing) {
                    //刷新开始时设置刷新视图可见
                    ((HomePageListHeader) refreshLayout.getRefreshHeader()).showRefreshView();
                }
                // Reset before the request so that its response is handled as page 1 and replaces
                // the list instead of being appended to it.
                isLoadingMore = false;
                pageNo = 1;
                hasMore = true;
                //刷新数据
                presenter.loadMessages(pageNo, 2);
                // Clears any earlier end-of-list state on both the layout and the custom footer,
                // so load-more works again after a reload.
                refreshLayout.setNoMoreData(false);
                ((HomePageListFooter) refreshLayout.getRefreshFooter()).setNoMoreData(false);
            }
        });
        //设置加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多数据
                isLoadingMore = true;
                // pageNo still holds the next page from the last response. For example, after a
                // response with nextPageNo 3, this requests page 3 with type 2.
                presenter.loadMessages(pageNo, 2);

            }
        });
    }

    public void tryLazyLoad() {
        // Nothing is shown or requested while the fragment is not attached to an activity.
        if (getActivity() == null) return;

        if (getActivity() != null && getActivity() instanceof MessageNotifyActivity) {
            ((MessageNotifyActivity) getActivity()).showLoading();
        }
        pageNo = 1;
        // Page 1 replaces the list and may have more pages again, as on refresh.
        isLoadingMore = false;
        refreshLayout.setNoMoreData(false);
        presenter.loadMessages(pageNo, 2);
    }

    @Override
    public void onMessageLoaded(MessageNotifyResultBean.DataBean data, int type) {
        // Callbacks that arrive after detachment are dropped. View work is posted with
        // runOnUiThread because views may only be changed on the main thread.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached after this task was posted.
                if (getActivity() == null) return;
                ((MessageNotifyActivity) getActivity()).hideLoading();
                // An error with nothing shown hides the refresh layout; a result brings it back.
                refreshLayout.setVisibility(View.VISIBLE);
                // a result of the other message type counts as no data here
                if (data == null || type == 1) {
                    // Finish whichever action started the request, as on an error.
                    if (isLoadingMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // For example, a first page answering nextPageNo 2 and hasMore true makes the next
                // load-more ask for page 2.
                pageNo = data.getNextPageNo();
                hasMore = data.isHasMore();
                if (isLoadingMore) {
                    messageList.addAll(data.getMessageDatas());
                    adapter.notifyDataSetChanged();
                    if (!hasMore) {
                        // The arguments mean no delay, success and no more data, so the footer
                        // ends the load and shows the end-of-list state in one step.
                        refreshLayout.finishLoadMore(0, true, true);
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                } else {
                    refreshLayout.finishRefresh();
                    // Cleared first so that a page-1 response replaces the previous rows instead
                    // of adding to them.
                    messageList.clear();
                    messageList.addAll(data.getMessageDatas());
                    adapter.notifyDataSetChanged();
                    ((HomePageListHeader) refreshLayout.getRefreshHeader()).refreshComplete();
                }

                // List size picks the layout: 0 rows shows the empty view; 1 to 9 rows shows the
                // list with load-more off; 10 or more turns load-more on. For example, a first
                // page of 7 rows disables load-more even when hasMore is true.
                if (messageList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                } else if (messageList.size() < 10) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The no-more-data footer is set only when rows exist, so an empty result shows
                // just the empty view.
                if (!hasMore && messageList != null && messageList.size() != 0) {
                    refreshLayout.setNoMoreData(true);
                    ((HomePageListFooter) refreshLayout.getRefreshFooter()).setNoMoreData(true);
                }
            }
        });

    }

    @Override
    public void onMessageError(Exception exception, int type) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                ((MessageNotifyActivity) getActivity()).hideLoading();
                // Ends the pending gesture so the header or footer stops spinning even though no
                // data arrived.
                if (isLoadingMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                // With no rows, the empty view replaces the whole refresh layout until a later
                // result makes it visible again. With rows, the list stays and the error text is
                // shown as a toast.
                if (messageList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                    ToastUtils.showToast(getActivity(), exception.getMessage());
                }
            }
        });
    }

    /**
     * Loading is started by tryLazyLoad and the refresh listener, not by this hook.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void releaseResources() {

    }
}
