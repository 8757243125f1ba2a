/*
 * A ListView whose own scroll listener calls requestMore when the end of the list shows;
 * requestMore switches to the loading state before calling the OnLoadMoreListener, and the caller
 * ends loading with loadComplete, loadFailed or showNoMore. The footer text follows the state, and
 * a click on it retries only after a failure. Callers that need scroll events use
 * setOuterOnScrollListener, which the internal listener forwards to first.
 */
package cn.jaldetor.mine.coupon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;

/**
 * List that asks its listener for the next page when scrolled to its end. The footer shows the
 * load-more state: idle, loading, failed (a click retries) or no more (no further requests).
 */
public class LoadMoreListView extends ListView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_NO_MORE = 3;

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreListView listView);
    }

    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener outerScrollListener;
    private final TextView footer;
    private int state = STATE_IDLE;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(getResources().getColor(R.color.load_more_text));
        int padding = ScreenUtils.dpToPx(12);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new FooterClickListener(this));
        // Added with no data and not selectable, so it never counts as a list item for clicks.
        addFooterView(footer, null, false);
        // Set through super so this listener drives paging; a later setOnScrollListener call would
        // replace it and stop automatic loading.
        super.setOnScrollListener(new ScrollListener(this));
        setState(STATE_IDLE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // The footer is hidden without a listener, since no page can then be asked for.
        footer.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setOuterOnScrollListener(AbsListView.OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public int getLoadMoreState() {
        return state;
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void loadComplete() {
        setState(STATE_IDLE);
    }

    public void loadFailed() {
        setState(STATE_FAILED);
    }

    public void showNoMore() {
        setState(STATE_NO_MORE);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_LOADING:
                footer.setText(R.string.load_more_loading);
                break;
            case STATE_FAILED:
                footer.setText(R.string.load_more_failed);
                break;
            case STATE_NO_MORE:
                footer.setText(R.string.load_more_no_more);
                break;
            default:
                footer.setText("");
                break;
        }
    }

    void requestMore() {
        // Only idle or failed states ask again; moving to loading first keeps further scroll
        // events from sending a second request before the caller reports the outcome.
        if (loadMoreListener != null && (state == STATE_IDLE || state == STATE_FAILED)) {
            setState(STATE_LOADING);
            loadMoreListener.onLoadMore(this);
        }
    }

    static class FooterClickListener implements View.OnClickListener {
        final LoadMoreListView listView;

        FooterClickListener(LoadMoreListView listView) {
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            // In other states a click does nothing, so loading or no-more footers can't trigger
            // requests.
            if (listView.state == STATE_FAILED) {
                listView.requestMore();
            }
        }
    }

    static class ScrollListener implements AbsListView.OnScrollListener {
        final LoadMoreListView listView;

        ScrollListener(LoadMoreListView listView) {
            this.listView = listView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (listView.outerScrollListener != null) {
                listView.outerScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (listView.outerScrollListener != null) {
                listView.outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Only a list with rows beyond the footer asks for more, and only once its end shows.
            if (totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                    && firstVisibleItem + visibleItemCount >= totalItemCount
                    && listView.state == STATE_IDLE) {
                // With 10 rows and the footer, totalItemCount is 11; once 6 items from position 5
                // show, 5 + 6 >= 11 and a page is requested. A failed state is retried only by the
                // footer click, never by scrolling.
                listView.requestMore();
            }
        }
    }
}
