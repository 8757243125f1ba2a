/*
 * When the city wheel stops scrolling, re-applies the larger text size to the item whose text
 * matches the current city; the start callback does nothing.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelScrollListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

class CityScrollListener implements OnWheelScrollListener {
	final AddressPickerDialog dialog;

	CityScrollListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String value = (String) dialog.cityAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.cityAdapter);
	}
}
