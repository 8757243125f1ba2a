/*
 * Keeps the selected region in step with the region wheel: it re-highlights the current item and
 * takes the entry at the new index from the dialog's current region list.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelChangedListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

class RegionChangedListener implements OnWheelChangedListener {
	final AddressPickerDialog dialog;

	RegionChangedListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String value = (String) dialog.regionAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.regionAdapter);
		dialog.selectedRegion = dialog.regions.get(newValue);
	}
}
