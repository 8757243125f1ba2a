/*
 * Opens the detail screen for a tapped row: the item at the clicked position is read from the
 * fragment's adapter and its sku is passed to the detail activity's launch method, all between the
 * tracing engine's enter and exit hooks.
 */
package cn.jaldetor.hotsale.view;

import android.view.View;
import android.widget.AdapterView;

import cn.jaldetor.modelsupport.event.bean.ProductBeans;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final HotSaleListFragment fragment;

    ListItemClickListener(HotSaleListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        ProductBeans.PreSaleListItem item = (ProductBeans.PreSaleListItem) fragment.adapter.getItem(pos);
        HotSaleDetailActivity.launch(fragment.getContext(), item.getSku());
        NBSEventTraceEngine.onItemClickExit();
    }
}
