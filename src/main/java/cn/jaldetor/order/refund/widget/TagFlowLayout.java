/*
 * Lays out one child view per adapter item and tracks which positions are selected. setAdapter
 * rebuilds all children and seeds the selection from the adapter's isSelected, so a new adapter
 * discards the earlier selection. A tap goes to toggle, which updates this layout's own set and
 * the view's selected state, enforcing max_select, and then calls the listener.
 */
package cn.jaldetor.order.refund.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import cn.jaldetor.application.R;

/**
 * A FlowLayout of selectable tags from a TagAdapter. A tap toggles a tag; a tap past max_select
 * is refused and reported through onTagOverflow.
 */
public class TagFlowLayout extends FlowLayout {

    public interface TagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);

        void onTagOverflow(int maxCount);
    }

    /**
     * When false, taps leave the selection and view state unchanged and only call onTagClick.
     */
    private final boolean autoSelectEffect;
    /**
     * Any value of 0 or below, including the default -1, means no limit, because toggle checks
     * maxSelect > 0.
     */
    private final int maxSelect;
    private final Set<Integer> selected = new HashSet<>();
    private TagAdapter tagAdapter;
    private TagClickListener listener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        autoSelectEffect = a.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.listener = listener;
    }

    public TagAdapter getTagAdapter() {
        return tagAdapter;
    }

    /**
     * Returns a copy, so callers cannot change the layout's selection by editing the set.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            // The starting selection is not capped by maxSelect; only taps are checked against it.
            if (adapter.isSelected(i, adapter.getItem(i))) {
                selected.add(i);
            }
            tag.setSelected(selected.contains(i));
            // A final copy of i for the click listener to capture.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tag, position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (autoSelectEffect) {
            // Set has only remove(Object), so the int is boxed and the value is removed, not an
            // index.
            if (selected.contains(position)) {
                selected.remove(position);
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                if (listener != null) {
                    listener.onTagOverflow(maxSelect);
                }
                return;
            } else {
                selected.add(position);
            }
            tag.setSelected(selected.contains(position));
        }
        // Called after the state changes, so a listener that reads getSelectedList sees the new
        // selection.
        if (listener != null) {
            listener.onTagClick(tag, position, this);
        }
    }
}
