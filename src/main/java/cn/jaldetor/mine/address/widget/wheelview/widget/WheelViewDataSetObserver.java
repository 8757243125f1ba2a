/*
 * Forwards adapter data-set notifications to the wheel it holds: a change calls
 * invalidateWheel(false), and an invalidation calls invalidateWheel(true).
 */
package cn.jaldetor.mine.address.widget.wheelview.widget;

import android.database.DataSetObserver;

/**
 * 数据变化时刷新滚轮
 */
class WheelViewDataSetObserver extends DataSetObserver {

    final WheelView wheelView;

    WheelViewDataSetObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        this.wheelView.invalidateWheel(false);
    }

    @Override
    public void onInvalidated() {
        this.wheelView.invalidateWheel(true);
    }
}
