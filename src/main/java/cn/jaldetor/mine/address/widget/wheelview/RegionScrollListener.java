/*
 * When the region wheel stops scrolling, enlarges the item whose text matches the current region
 * and shrinks the others; the start callback does nothing.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelScrollListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

class RegionScrollListener implements OnWheelScrollListener {
	final AddressPickerDialog dialog;

	RegionScrollListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String value = (String) dialog.regionAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.regionAdapter);
	}
}
