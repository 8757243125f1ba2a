/*
 * WheelView fires these once as a scroll begins and once when justify ends it.
 */
package cn.jaldetor.mine.address.widget.wheelview.widget;

/**
 * 滚轮开始 / 结束滚动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
