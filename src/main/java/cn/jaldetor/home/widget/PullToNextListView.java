/*
 * List view that loads more content when the user pulls up past its last row. Touch moves at the
 * list's end stretch a footer's bottom margin. Passing the OFFSET threshold switches the footer to
 * ready-to-load, and releasing there triggers the load listener. A Scroller then animates the
 * margin back to zero through computeScroll. The view registers itself as its own scroll listener
 * and forwards events to the caller's listener. It records the total item count from onScroll so
 * that touch handling can tell when the last row is visible.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import cn.jaldetor.util.log.AppLogger;

import java.util.HashMap;

public class PullToNextListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Used only as the logging tag in onScroll.
     */
    private final String tag = getClass().getSimpleName();
    private int scrollState;

    /**
     * Pull distance in pixels of footer bottom margin that the user must pass before a release
     * starts a load.
     */
    private static final int OFFSET = 120;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;
    private PullToNextListViewFooter footer;
    private int totalItemCount;
    /**
     * A value of -1 means no touch position has been recorded yet; it is reset after every gesture
     * ends.
     */
    private float lastRawY = -1;
    private boolean pullLoadEnabled;
    private boolean loading;
    private OnDeltaScrollListener deltaListener;
    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean footerAdded = false;


    public PullToNextListView(Context context) {
        super(context);
        init(context);
    }

    public PullToNextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToNextListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scrollState = OnScrollListener.SCROLL_STATE_IDLE;
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The super call is needed because this class overrides setOnScrollListener to store the
        // caller's listener instead of registering it.
        super.setOnScrollListener(this);
        footer = new PullToNextListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // The footer is added before super.setAdapter so the list wraps the adapter with it;
            // afterwards totalItemCount from onScroll includes the footer row.
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setListScrollListener(OnDeltaScrollListener listener) {
        deltaListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // When disabled, the footer is collapsed to zero height and its click is removed. When
        // enabled, loading is cleared and the footer is expanded in its READY state, with a click
        // that calls triggerLoadMore.
        if (!pullLoadEnabled) {
            footer.collapse();
            footer.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            loading = false;
            footer.expand();
            footer.setState(PullToNextListViewFooter.READY);
            setFooterDividersEnabled(true);
            footer.setOnClickListener(new PullToNextClickListener(this));
        }
    }

    /**
     * Does nothing unless a load is in progress; otherwise it returns the footer to its READY
     * hint.
     */
    public void finishLoading() {
        if (loading) {
            loading = false;
            footer.setState(PullToNextListViewFooter.READY);
        }
    }

    private void notifyScrollListener() {
        // Only listeners that implement ListViewScrollListener receive this extra callback; a
        // plain OnScrollListener is skipped.
        if (scrollListener instanceof ListViewScrollListener) {
            ListViewScrollListener ptnListViewScrollListener = (ListViewScrollListener) scrollListener;
            ptnListViewScrollListener.onListViewScroll(this);
        }
    }

    private void resetFooterMargin() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            // Scrolls y from the current margin down to 0 over 400 ms, for example 150 to 0;
            // computeScroll applies each step to the footer.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * Runs only when the footer is in READY_TO_LOAD. The listener is called synchronously, and
     * finishLoading then returns the footer to READY, so loading is true only while onLoadMore
     * runs.
     */
    final void triggerLoadMore() {
        if (footer.isReadyToLoad()) {
            loading = true;
            footer.setState(PullToNextListViewFooter.LOADING);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            finishLoading();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers streams whose first event seen is not ACTION_DOWN, so the first move measures
        // from a real position rather than from -1.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();

                // Footer dragging applies only while the last adapter row, which is the footer, is
                // visible.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Dragging down while the footer is stretched shrinks the margin by the drag
                    // over 2.5, doubled in updateFooterMargin. For example, deltaY 25 takes 20
                    // off. Dragging up grows the margin by the drag over 2.5, for example deltaY
                    // -50 adds 20.
                    if (footer.getBottomMargin() > 0 && deltaY > 0) {
                        updateFooterMargin(-deltaY / 2.5f, false);
                    } else if (deltaY < 0) {
                        updateFooterMargin(-deltaY / 2.5f, true);
                    }
                }
                if (deltaListener != null) {
                    deltaListener.onDeltaScroll(deltaY);
                }
                break;
            // Every action other than down and move, such as up or cancel, ends the gesture. The
            // load is triggered if the stretch passed OFFSET, and the margin is then animated back
            // to zero.
            default:
                lastRawY = -1;
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > OFFSET && !loading) {
                        triggerLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // The event is always passed to the list as well, so normal scrolling continues alongside
        // the footer stretch.
        return super.onTouchEvent(ev);
    }

    /**
     * Grows or shrinks the margin by delta, doubled when shrinking, and updates the footer hint
     * while pull loading is on and no load is running. For example, margin 100 plus 30 gives 130,
     * which is over OFFSET, so the state becomes READY_TO_LOAD.
     */
    private void updateFooterMargin(float delta, boolean upside) {
        float ratio = upside ? 1.0f : 2.0f;
        float actualDelta = ratio * delta;
        int currentBottomMargin = (int) actualDelta + footer.getBottomMargin();
        if (pullLoadEnabled && !loading) {
            if (currentBottomMargin > OFFSET) {
                footer.setState(PullToNextListViewFooter.READY_TO_LOAD);
            } else {
                footer.setState(PullToNextListViewFooter.READY);
            }
        }
        // If the sum is negative the footer ignores it, so the previous margin stays.
        footer.setBottomMargin(currentBottomMargin);
    }

    @Override
    public void computeScroll() {
        // Runs on every frame while the reset animation is active; postInvalidate asks for the
        // next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            footer.setBottomMargin(scroller.getCurrY());
            postInvalidate();
            notifyScrollListener();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public interface ListViewScrollListener extends OnScrollListener {
        public void onListViewScroll(View v);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public interface OnDeltaScrollListener {
        public void onDeltaScroll(float deltaY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so getScrollState can report the latest state, and lastScrollY is cleared so the
        // next onScroll starts a new baseline.
        this.scrollState = scrollState;

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        lastScrollY = 0;
    }

    public int getScrollState() {
        return scrollState;
    }
    float lastScrollY = 0;
    HashMap<Integer, Integer> positionHeights = new HashMap<>();
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for onTouchEvent, which compares it with the last visible position to detect the
        // end of the list.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        View currentFirstChildView = view.getChildAt(0);

        if (currentFirstChildView != null) {
            // Estimates the scroll offset by treating every row as the same height as the first
            // visible child. For example, height 200, first item 3 and child y -50 give -650.
            float top = -(currentFirstChildView.getHeight() * firstVisibleItem) + currentFirstChildView.getY();
            float deltaY = 0;
            // Zero is used as "no baseline yet", so the first event after a reset only records the
            // position and reports deltaY 0.
            if (lastScrollY == 0) {
                lastScrollY = top;
            } else {
                deltaY = top - lastScrollY;
            }
            AppLogger.logInfo(tag,"onScroll currY:" + top + ",deltaY:" + deltaY);
            lastScrollY = top;
        }
    }

    public void setPtnListViewListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
