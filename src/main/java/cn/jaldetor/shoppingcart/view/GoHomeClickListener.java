/*
 * Opens MainActivity on the home tab, with the refresh flag false, from the fragment's host
 * activity. ShoppingCartFragment attaches it to each voucher row in the cart header, and the NBS
 * trace calls wrap the click.
 */
package cn.jaldetor.shoppingcart.view;

import android.view.View;

import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GoHomeClickListener implements View.OnClickListener {

    final ShoppingCartFragment fragment;

    GoHomeClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MainActivity.startWithRefresh(fragment.getActivity(), BottomTabEnum.INDEX.getIndex(), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
