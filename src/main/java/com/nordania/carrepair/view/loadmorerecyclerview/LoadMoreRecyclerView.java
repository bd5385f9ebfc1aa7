/*
 * Wraps whatever adapter is set in FooterAdapter, which adds one extra row holding the
 * LoadMoreView. onScrolled calls onLoadMore once per scroll to the bottom, guarded by the loading
 * flag. The owner must then call loadMoreComplete or loadMoreFailed, or no further load will
 * start. Without a footer view, no row is added and loading never starts.
 */
package com.nordania.carrepair.view.loadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its LoadMoreView as the last row and asks its listener for more when
 * the user scrolls to the end. The footer is hidden once a load completes; the owner shows it to
 * mark the end. getAdapter() returns the adapter with the footer row.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Inner adapters must not use this value as a view type, or their rows would get the footer
     * holder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private LoadMoreView loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment onLoadMore is called until the owner reports completion or failure;
     * while it is true, further scrolls do not start another load.
     */
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
        // Hidden at first, so the footer row exists but shows nothing until a load starts.
        loadMoreView.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter is passed on without wrapping, so clearing the list still works.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll down that reaches the end loads, and only after a first page is shown.
        if (dy > 0 && !loading && onLoadMoreListener != null && loadMoreView != null
                && getAdapter() != null && getAdapter().getItemCount() > 1 && !canScrollVertically(1)) {
            // Set before the listener is called, so scroll events raised during the listener
            // cannot start a second load.
            loading = true;
            loadMoreView.setVisibility(VISIBLE);
            loadMoreView.showLoading();
            onLoadMoreListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loading = false;
        if (loadMoreView != null) {
            // showComplete runs before the view is hidden, so it is already in its finished state
            // when the owner makes it visible.
            loadMoreView.showComplete();
            loadMoreView.setVisibility(GONE);
        }
    }

    public void loadMoreFailed() {
        loading = false;
        if (loadMoreView != null) {
            // The view stays visible in its error state, and loading is cleared, so the next
            // downward scroll at the end retries.
            loadMoreView.setVisibility(VISIBLE);
            loadMoreView.showError();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The owner's adapter plus the footer row at the end. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits one past the owner's last item: with 10 items, position 10 is the
            // footer.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer request wraps the same LoadMoreView instance, so only one footer
                // row can exist at a time.
                return new ViewHolder(loadMoreView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer position is skipped, since the inner adapter has no item there.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Without a footer view, the count equals the owner's count, and onScrolled never
            // loads because loadMoreView is null.
            return inner.getItemCount() + (loadMoreView == null ? 0 : 1);
        }
    }
}
