/*
 * Reacts to the city wheel moving to a new index. It re-highlights the city text, loads the
 * regions whose parent is the new city, installs them on the region wheel at position 0, and
 * updates the dialog's selected city and region.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelChangedListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;
import cn.jaldetor.util.CollectionUtils;

/**
 * 第二个 滑动控制器
 */
class CityChangedListener implements OnWheelChangedListener {
	final AddressPickerDialog dialog;

	CityChangedListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String value = (String) dialog.cityAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.cityAdapter);

		// regionMap.get returns null for a city with no regions; the adapter then shows an empty
		// wheel, and the region selection below becomes null.
		dialog.regions = dialog.regionMap.get(dialog.cities.get(newValue).code);
		dialog.regionAdapter = dialog.new AddressWheelAdapter(dialog.context, dialog.regions, 0, dialog.selectedTextSize, dialog.normalTextSize);
		dialog.regionWheel.setVisibleItems(5);
		dialog.regionWheel.setViewAdapter(dialog.regionAdapter);
		dialog.regionWheel.setCurrentItem(0);

		dialog.selectedCity = dialog.cities.get(newValue);
		if (!CollectionUtils.isEmpty(dialog.regions)) {
			dialog.selectedRegion = dialog.regions.get(0);
		} else {
			dialog.selectedRegion = null;
		}

	}
}
