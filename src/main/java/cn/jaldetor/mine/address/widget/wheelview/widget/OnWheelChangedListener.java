/*
 * Callback WheelView.setCurrentItem invokes with the old and new index.
 */
package cn.jaldetor.mine.address.widget.wheelview.widget;

/**
 * 滚轮当前项变化
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
