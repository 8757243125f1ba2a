/*
 * Asks a listener for more rows from onScrolled once a LinearLayoutManager shows the adapter's
 * last position. Two flags gate the call: enableLoadMore turns it on for good, and loading, set by
 * beginLoadMore and cleared by finishLoadMore or finishRefresh, keeps further scroll events from
 * asking again while a load runs.
 */
package cn.jaldetor.vip.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for more rows when it is scrolled to its last row.
 */
public class ExRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(ExRecyclerView view);
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;

    public ExRecyclerView(Context context) {
        super(context);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void beginLoadMore() {
        loading = true;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishRefresh() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!loadMoreEnabled || loading || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // With 20 items, the call fires once the last visible position reaches 19; other layout
        // managers never trigger it.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
