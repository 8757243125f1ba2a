/*
 * Forwards a click on a nearby search result, with its list position, to the item click listener
 * of the owning layout.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import cn.jaldetor.mine.address.bean.TencentSearchData;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 附近地址的点击事件
 */
class NearByAddressClickListener implements View.OnClickListener{
    final NearByAddressesLayout layout;
    /**
     * The search result for this row, fixed at construction, so each row needs its own handler
     * instance.
     */
    final TencentSearchData searchData;
    final int position;

    NearByAddressClickListener(NearByAddressesLayout layout, TencentSearchData searchData,int position) {
        this.layout = layout;
        this.searchData = searchData;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Unlike the history handler, this call does not check whether the layout's listener has
        // been set.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //选中的地址回调到宿主
        layout.itemClickListener.onAddressClick(searchData,position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
