/*
 * Forwards a click on a list row to the adapter's item click listener. It passes the row view, the
 * data index as both position and id, and a null parent, and wraps the call in the event trace
 * engine's enter and exit hooks.
 */
package cn.jaldetor.vip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * FileDescription —— item条目点击监听
 */
class ItemClickListener implements View.OnClickListener {

    final VIPIncomeDetailAdapter adapter;
    final RecyclerView.ViewHolder holder;
    /**
     * Data index, which the adapter computes as adapter position minus the header row.
     */
    final int position;

    ItemClickListener(VIPIncomeDetailAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.onItemClickListener.onItemClick(null, holder.itemView, position, position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
