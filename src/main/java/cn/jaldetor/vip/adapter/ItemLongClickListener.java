/*
 * Forwards a long press on a list row to the adapter's long-click listener, passing the row view,
 * the data index as both position and id, and a null parent. The returned boolean tells the view
 * whether the press was consumed.
 */
package cn.jaldetor.vip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * FileDescription —— 条目长按监听
 */
class ItemLongClickListener implements View.OnLongClickListener {

    final VIPIncomeDetailAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    ItemLongClickListener(VIPIncomeDetailAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.onItemLongClickListener.onItemLongClick(null, holder.itemView, position, position);
    }

}
