/*
 * Orders the city map's keys by integer value, so "9" sorts before "10"; a key that is not an
 * integer makes Integer.valueOf throw NumberFormatException.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import java.util.Comparator;

class CityCodeComparator implements Comparator<String> {
	final AddressPickerDialog dialog;

	CityCodeComparator(AddressPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int compare(String lhs, String rhs) {
		return compareCodes(lhs, rhs);
	}
	public int compareCodes(String o1, String o2) {
		return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
	}
}
