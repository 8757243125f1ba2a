/*
 * Forwards a click on a saved history address, together with its list position, to the item click
 * listener of the owning layout.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import cn.jaldetor.mine.address.bean.UserAddress;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 用户旧地址点击事件
 */
class HistoryAddressSelectListener implements View.OnClickListener{
    final HistoryAddressesLayout layout;
    final UserAddress address;
    final int position;

    HistoryAddressSelectListener(HistoryAddressesLayout layout, UserAddress address, int position) {
        this.layout = layout;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The listener is read from the layout when the click happens, so one set after this
        // object was built still receives it; while it is null, the click is ignored.
        if(layout.itemClickListener != null){
            layout.itemClickListener.onAddressClick(address,position);//通知地址点击事件
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
