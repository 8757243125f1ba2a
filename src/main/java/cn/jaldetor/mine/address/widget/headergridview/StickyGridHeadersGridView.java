/*
 * Wraps a StickyGridHeadersBaseAdapter in HeadersAdapter so a plain GridView can show sections:
 * each section gets a full row whose first cell is the header and whose other cells are empty
 * fillers, then its items padded with fillers to a whole row. HeadersAdapter maps every grid
 * position back to a section, an offset in it and a delegate position. dispatchDraw uses that
 * mapping after the children are drawn to paint the header of the topmost visible section over the
 * top of the grid. Any other ListAdapter goes to GridView unchanged and nothing sticky is drawn.
 */
package cn.jaldetor.mine.address.widget.headergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 分组表格: with a StickyGridHeadersBaseAdapter each section starts on a new row with its header in
 * the first column, and the header of the section at the top stays drawn at the top while scrolling.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Null unless the adapter set last was a StickyGridHeadersBaseAdapter; dispatchDraw checks it
     * to skip the sticky header.
     */
    private HeadersAdapter headersAdapter;
    /**
     * Passed back to getHeaderView as convertView on each draw, so the delegate can reuse the view
     * from the previous frame.
     */
    private View stickyHeader;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersBaseAdapter) {
            headersAdapter = new HeadersAdapter((StickyGridHeadersBaseAdapter) adapter);
            super.setAdapter(headersAdapter);
        } else {
            headersAdapter = null;
            super.setAdapter(adapter);
        }
    }

    int getColumns() {
        // Kept at least 1 so rowCells never divides by zero and every header row has at least one
        // cell.
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the sticky header, painted afterwards, covers the rows
        // beneath it.
        super.dispatchDraw(canvas);
        if (headersAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int header = headersAdapter.headerAt(first);
        // Nothing is drawn past the last section, or when the first visible cell is itself a
        // header whose top is not above the top padding, since the real header is then fully in
        // view.
        if (header < 0 || (headersAdapter.isHeader(first) && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        stickyHeader = headersAdapter.delegate.getHeaderView(header, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured at the grid's inner width and its own natural height, then laid out at the
        // origin; the canvas translation below places it inside the padding.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Lays the sections out in rows: header, empty cells to the row's end, the items, empty cells
     * to the row's end.
     */
    class HeadersAdapter extends BaseAdapter {

        final StickyGridHeadersBaseAdapter delegate;

        HeadersAdapter(StickyGridHeadersBaseAdapter delegate) {
            this.delegate = delegate;
            // Forwarding the delegate's change and invalidation notices makes the grid recount and
            // redraw, since GridView observes only this wrapper.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Rounds count up to whole rows: with 3 columns, 4 items take (4 + 2) / 3 * 3 = 6 cells,
         * and 0 items take none.
         */
        private int rowCells(int count) {
            int columns = getColumns();
            return (count + columns - 1) / columns * columns;
        }

        /**
         * {section, offset in section (-1 header, >= count filler), delegate position}
         */
        private int[] locate(int position) {
            // Walks the sections in order, subtracting each section's size until position falls
            // inside one, so each call costs time in proportion to the sections before it. With 3
            // columns and a section of 4 items (size 3 + 6 = 9): local 0 is the header (offset
            // -1), 1 and 2 are fillers with offset 4, 3 to 6 are items 0 to 3, and 7 and 8 are
            // fillers with offsets 4 and 5.
            int delegatePosition = 0;
            for (int header = 0; header < delegate.getNumHeaders(); header++) {
                int count = delegate.getCountForHeader(header);
                int size = getColumns() + rowCells(count);
                if (position < size) {
                    int offset = position < getColumns() ? (position == 0 ? -1 : count) : position - getColumns();
                    // Math.min keeps fillers from pointing past the section's items; callers use
                    // the delegate position only when the offset lies between 0 and count - 1.
                    return new int[]{header, offset, delegatePosition + Math.min(offset, count)};
                }
                position -= size;
                delegatePosition += count;
            }
            // A position past every section yields section -1, which dispatchDraw treats as no
            // header to draw.
            return new int[]{-1, 0, 0};
        }

        int headerAt(int position) {
            return locate(position)[0];
        }

        boolean isHeader(int position) {
            return locate(position)[1] == -1;
        }

        @Override
        public int getCount() {
            int total = 0;
            for (int header = 0; header < delegate.getNumHeaders(); header++) {
                // Each section adds one header row of getColumns() cells plus its items rounded up
                // to whole rows.
                total += getColumns() + rowCells(delegate.getCountForHeader(header));
            }
            return total;
        }

        @Override
        public Object getItem(int position) {
            int[] at = locate(position);
            return at[1] >= 0 && at[1] < delegate.getCountForHeader(at[0]) ? delegate.getItem(at[2]) : null;
        }

        @Override
        public long getItemId(int position) {
            // The grid position is used as the id, so an item's id changes when cells before it
            // are added or removed.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only real items are enabled, so header and filler cells can't be clicked or
            // selected.
            return getItem(position) != null;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types keep headers and fillers out of the delegate's recycling pools:
            // headers take delegate.getViewTypeCount(), fillers the number after it.
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] at = locate(position);
            if (at[1] == -1) {
                return delegate.getViewTypeCount();
            }
            if (at[1] >= delegate.getCountForHeader(at[0])) {
                return delegate.getViewTypeCount() + 1;
            }
            return delegate.getItemViewType(at[2]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] at = locate(position);
            if (at[1] == -1) {
                return delegate.getHeaderView(at[0], convertView, parent);
            }
            if (at[1] >= delegate.getCountForHeader(at[0])) {
                // Because fillers have their own view type, a recycled view here is an earlier
                // filler and is reused as is.
                return convertView != null ? convertView : new View(parent.getContext());
            }
            return delegate.getView(at[2], convertView, parent);
        }
    }
}
