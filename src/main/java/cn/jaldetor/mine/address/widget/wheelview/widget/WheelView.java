/*
 * Draws adapter item views straight onto its own canvas rather than as child views: each row is
 * measured to the wheel's width and one item height and drawn at an offset from the centre, with
 * two lines framing the centre row. currentItem and scrollingOffset together set the position;
 * drags and Scroller flings feed pixel deltas to doScroll, which turns whole rows into currentItem
 * changes and keeps the remainder, and justify snaps to the nearest row and ends the scroll.
 * Changing listeners hear each change of currentItem, scrolling listeners the start and end of
 * each scroll.
 */
package cn.jaldetor.mine.address.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.jaldetor.mine.address.widget.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows visibleItems rows of the adapter around the current item; dragging or flinging
 * moves the current item, and the wheel settles on a whole row when it stops.
 */
public class WheelView extends View {

    /**
     * Row height used while no item view can be measured.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private AbstractWheelAdapter viewAdapter;
    private final WheelViewDataSetObserver dataObserver = new WheelViewDataSetObserver(this);
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Cached height of one row in pixels; 0 means not measured yet, and invalidateWheel(true)
     * resets it.
     */
    private int itemHeight;
    //当前项相对中心的偏移, 像素
    private int scrollingOffset;
    private boolean scrolling;
    private float lastTouchY;

    /**
     * Item views are kept by index modulo 64 and handed back to the adapter as convertView, so two
     * indexes 64 apart share one view.
     */
    private final View[] itemCache = new View[64];
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position already applied, so onDraw passes only the change since the last frame to
     * doScroll.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint();
    //item views are inflated against it so their layout heights hold
    private final FrameLayout itemParent;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        itemParent = new FrameLayout(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The velocity is negated so an upward fling grows the offset and moves toward
                // later items; the very wide bounds leave doScroll's end check as the only stop.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                // The redraw drives the animation, since onDraw is what advances the scroller.
                postInvalidate();
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are ignored; the changing listeners hear every real change.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        // The offset is reset even when the index stays the same, so the row is drawn centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy of the list, so one may add a listener during its
            // callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * @param clearCaches true when the data changed completely: cached item views are dropped
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            for (int i = 0; i < itemCache.length; i++) {
                itemCache[i] = null;
            }
            int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
            // Clamps currentItem to the last item, or to 0 for an empty adapter.
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            scrollingOffset = 0;
            // Clearing the height makes the next measure use an item view from the new data.
            itemHeight = 0;
            requestLayout();
        }
        invalidate();
    }

    private View getItemView(int index) {
        // The double modulo keeps the slot within 0 to 63 for negative indexes too: -1 maps to 63.
        int slot = ((index % itemCache.length) + itemCache.length) % itemCache.length;
        View view = viewAdapter.getItem(index, itemCache[slot], itemParent);
        itemCache[slot] = view;
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View view = getItemView(currentItem);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The probe view is measured exactly at its layout width and height when those are
            // positive and unconstrained otherwise.
            view.measure(params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) :
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) :
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        // A failed measure is not cached, so later calls try again and the 40 dp default is used
        // meanwhile.
        if (itemHeight <= 0) {
            return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 visible items of 40 px the wheel asks for 200 px plus padding, which resolveSize
        // may reduce to fit the parent's limit.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int rowHeight = getItemHeight();
        int width = getWidth();
        int center = getHeight() / 2;
        if (count > 0) {
            // One extra row on each side covers rows partly scrolled into view: with 5 visible
            // items half is 3 and up to 7 rows are drawn.
            int half = visibleItems / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (i < 0 || i >= count) {
                    continue;
                }
                View view = getItemView(i);
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, rowHeight);
                // Row i sits (i - currentItem) rows from the centre row and moves up by
                // scrollingOffset; with height 200, rows of 40 and offset 10, the current row's
                // top is 100 - 20 - 10 = 70.
                int top = center - rowHeight / 2 + (i - currentItem) * rowHeight - scrollingOffset;
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, center - rowHeight / 2, width, center - rowHeight / 2, linePaint);
        canvas.drawLine(0, center + rowHeight / 2, width, center + rowHeight / 2, linePaint);

        // While a fling runs, each frame applies the scroller's new delta; hitting an end stops
        // the fling, a finished scroller snaps through justify, and otherwise another frame is
        // requested.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (doScroll(delta)) {
                    scroller.forceFinished(true);
                }
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed but ignored when disabled or empty, so nothing behind the wheel
        // receives them.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        // A fling consumed here skips the switch, so its ACTION_UP doesn't justify; onDraw does
        // that once the fling ends.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta, which scrolls toward later items.
                int delta = (int) (lastTouchY - event.getY());
                if (delta != 0) {
                    lastTouchY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling still running owns the scroll and will justify when it ends.
                if (scroller.isFinished()) {
                    if (!scrolling) {
                        // a tap on a row above or below the centre moves to that row
                        int rows = (int) Math.floor((event.getY() - getHeight() / 2f) / getItemHeight() + 0.5f);
                        // With height 200 and rows of 40, a tap at y = 150 gives floor(50 / 40 +
                        // 0.5) = 1, the next item; taps within half a row of the centre give 0.
                        if (rows != 0) {
                            // Starting a scroll before the change lets justify below report its
                            // end to the scrolling listeners.
                            startScrolling();
                            setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows)));
                        }
                    }
                    justify();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            // Listeners hear the start once per scroll, however many deltas follow.
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the wheel by delta pixels; returns true when it hit an end.
     */
    private boolean doScroll(int delta) {
        startScrolling();
        int rowHeight = getItemHeight();
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so the remainder keeps the drag's sign: rows of
        // 40 and an offset of 95 give 2 rows and 15 px left over, -95 gives -2 and -15.
        int rows = scrollingOffset / rowHeight;
        int target = currentItem + rows;
        boolean atEnd = false;
        // Past either end the wheel stops on the first or last item with no leftover offset, and
        // the caller learns it hit an end.
        if (target < 0) {
            rows = -currentItem;
            target = 0;
            atEnd = true;
        } else if (target >= count) {
            rows = count - 1 - currentItem;
            target = count - 1;
            atEnd = true;
        }
        // The remainder is computed before setCurrentItem, which resets scrollingOffset to 0, and
        // stored back after it.
        int offset = scrollingOffset - rows * rowHeight;
        if (target != currentItem) {
            setCurrentItem(target);
        }
        scrollingOffset = atEnd ? 0 : offset;
        invalidate();
        return atEnd;
    }

    /**
     * Settles on the nearest whole row and ends the scroll.
     */
    private void justify() {
        // More than half a row past the centre moves one more item in that direction, if that item
        // exists.
        if (viewAdapter != null && Math.abs(scrollingOffset) > getItemHeight() / 2) {
            int target = currentItem + (scrollingOffset > 0 ? 1 : -1);
            if (target >= 0 && target < viewAdapter.getItemsCount()) {
                setCurrentItem(target);
            }
        }
        scrollingOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
