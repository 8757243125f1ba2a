/*
 * Adapts ItemClickLayout's layout-click callback to a plain View.OnClickListener, so a tap on an
 * order row's content area runs the handler it wraps.
 */
package cn.jaldetor.order.myorder.adapter;

import android.view.View;

import cn.jaldetor.order.myorder.widget.ItemClickLayout;

class ClickLayoutListener implements ItemClickLayout.OnLayoutClickListener {
    final MyOrderAdapter adapter;
    final View.OnClickListener listener;

    ClickLayoutListener(MyOrderAdapter adapter, View.OnClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onLayoutClick(View view) {
        listener.onClick(view);
    }
}
