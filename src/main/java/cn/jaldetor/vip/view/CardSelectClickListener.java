/*
 * Click handler shared by every store card. It moves the selection mark from the previous card to
 * the clicked one, records the clicked view as the adapter's selectedView, and shows the clicked
 * card's tag in the adapter's amount text.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.bean.StoreInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CardSelectClickListener implements View.OnClickListener {

    final StoreCardAdapter picker;

    CardSelectClickListener(StoreCardAdapter picker) {
        this.picker = picker;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The previous card loses its icon first, so at most one card shows the mark; its tag is
        // cast to StoreInfo, as set by renderCards.
        if (picker.selectedView != null) {
            picker.hideSelectedIcon(picker.selectedView);
            AppLogger.logWarning("CARD", "store view last tag "
                    + ((StoreInfo) picker.selectedView.getTag()).getStorePrice() + "" + " " + picker.selectedView
                    .hashCode());
        }
        picker.selectedView = v;
        picker.showSelectedIcon(v);
        // The amount text gets the tag's toString, which is the StoreInfo's string form, not a
        // formatted price.
        picker.amountText.setText(v.getTag().toString());
        AppLogger.logWarning("CARD", "store view is empty " + (picker.selectedView == null)
                + " tag " + ((StoreInfo) picker.selectedView.getTag()).getStorePrice() + " " + picker.selectedView
                .hashCode());
        NBSEventTraceEngine.onClickEventExit();
    }
}
