/*
 * Cascades a province change two levels down. It re-highlights the province text, replaces the
 * city list with the new province's cities and resets the city wheel to 0, then replaces the
 * region list with the regions of that first city and resets the region wheel. The selected
 * province, city and region become the new province and the first entry of each lower list, or
 * null where a list is empty.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelChangedListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;
import cn.jaldetor.util.CollectionUtils;

class ProvinceChangedListener implements OnWheelChangedListener {
	final AddressPickerDialog dialog;

	ProvinceChangedListener(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		String value = (String) dialog.provinceAdapter.getItemText(wheel.getCurrentItem());
		dialog.highlightSelectedText(value, dialog.provinceAdapter);

		dialog.cities = dialog.cityMap.get(dialog.provinces.get(newValue).code);
		dialog.cityAdapter = dialog.new AddressWheelAdapter(dialog.context, dialog.cities, 0, dialog.selectedTextSize, dialog.normalTextSize);
		dialog.cityWheel.setVisibleItems(5);
		dialog.cityWheel.setViewAdapter(dialog.cityAdapter);
		dialog.cityWheel.setCurrentItem(0);

		// When CollectionUtils.isEmpty reports no cities, there is no first city to look up, so
		// regions becomes null and the adapter falls back to an empty list.
		dialog.regions = CollectionUtils.isEmpty(dialog.cities) ? null : dialog.regionMap.get(dialog.cities.get(0).code);
		dialog.regionAdapter = dialog.new AddressWheelAdapter(dialog.context, dialog.regions, 0, dialog.selectedTextSize, dialog.normalTextSize);
		dialog.regionWheel.setVisibleItems(5);
		dialog.regionWheel.setViewAdapter(dialog.regionAdapter);
		dialog.regionWheel.setCurrentItem(0);

		dialog.selectedProvince = dialog.provinces.get(newValue);
		if (!CollectionUtils.isEmpty(dialog.cities)) {
			dialog.selectedCity = dialog.cities.get(0);
		} else {
			dialog.selectedCity = null;
		}

		if (!CollectionUtils.isEmpty(dialog.regions)) {
			dialog.selectedRegion = dialog.regions.get(0);
		} else {
			dialog.selectedRegion = null;
		}

	}
}
