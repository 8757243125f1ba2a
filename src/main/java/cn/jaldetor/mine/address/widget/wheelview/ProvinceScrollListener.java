/*
 * When the province wheel stops scrolling, enlarges the item whose text matches the current
 * province and shrinks the rest; the start callback does nothing.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelScrollListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

// 滑动结束回调
class ProvinceScrollListener implements OnWheelScrollListener {
	final AddressPickerDialog dialog;

	ProvinceScrollListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String value = (String) dialog.provinceAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.provinceAdapter);
	}
}
