/*
 * Base for wheel data: subclasses supply the item count and text, and getItem inflates or reuses
 * an item view, fills its TextView and sizes the text by whether the index equals currentIndex.
 * Observers registered here hear of data changes when a subclass calls the notify methods;
 * WheelView registers one when the adapter is set on it.
 */
package cn.jaldetor.mine.address.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的数据适配器: item views come from itemResource, their text from getItemText; the item at
 * currentIndex gets the larger text size.
 */
public abstract class AbstractWheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * The adapter's own highlighted index; getItem compares each index with it to choose
     * maxTextSize or minTextSize, both in sp.
     */
    protected int currentIndex;
    protected int maxTextSize;
    protected int minTextSize;

    /**
     * Every view getItem inflates is appended here; nothing in this class removes them.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                   int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null, and nothing is inflated for them.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
            itemViews.add(convertView);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty, so a recycled view doesn't keep the previous item's
            // text.
            textView.setText(text == null ? "" : text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxTextSize : minTextSize);
        }
        return convertView;
    }

    private TextView getTextView(View view) {
        // With itemTextResourceId 0 the item layout itself is used when it is a TextView;
        // otherwise the id is looked up inside it, and a missing or non-TextView child leaves the
        // view's text and size untouched.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        View textView = view.findViewById(itemTextResourceId);
        return textView instanceof TextView ? (TextView) textView : null;
    }

    /**
     * Every item view made so far.
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        // Observers are called in registration order on the calling thread.
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }
}
