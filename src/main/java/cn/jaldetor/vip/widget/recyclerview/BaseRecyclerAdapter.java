package cn.jaldetor.vip.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A RecyclerView adapter with an optional footer view and item click / long-click listeners;
 * subclasses supply the data rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public View footerView;
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, Context context, int viewType);

    public abstract int getDataCount();

    public abstract int getDataItemViewType(int position);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int index, boolean isEnabled);

    /** Holds a view that needs no binding, such as the footer. */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
