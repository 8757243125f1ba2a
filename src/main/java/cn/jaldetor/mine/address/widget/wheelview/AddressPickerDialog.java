/*
 * Shows a three-wheel picker for province, city and region, built from a JSON string that
 * GroupedArrayParser splits into arrays keyed by code, each holding a name at index 0 and a parent
 * code at index 1. loadAddressData groups those entries into three maps by parent code, and
 * onCreate then fills each wheel from the first entry of the level above. The listener classes in
 * this package share the dialog's package-private lists, adapters, wheels and selected fields, and
 * they swap the lower wheels' data when an upper wheel moves. The confirm button passes the three
 * selected entries to an OnAddressSelectedListener and closes the dialog.
 */
package cn.jaldetor.mine.address.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.Address;
import cn.jaldetor.mine.address.widget.wheelview.adapters.AbstractWheelAdapter;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;
import cn.jaldetor.parser.GroupedArrayParser;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 地址选择器弹出窗
 */
public class AddressPickerDialog extends Dialog implements View.OnClickListener {

	/**
	 * Raw JSON handed to the parser in loadAddressData, which onCreate calls.
	 */
	private String jsonData;

	/**
	 * Holds a single entry, under key "1", which is the list of provinces; the comparator orders
	 * keys numerically.
	 */
	private TreeMap<String, List<Address>> provinceMap = new TreeMap<String, List<Address>>(new ProvinceCodeComparator(this));
	/**
	 * City lists keyed by their parent province code, so all entries whose parent code is "320000"
	 * share one list under "320000"; region lists below are keyed the same way by city code.
	 */
	TreeMap<String, List<Address>> cityMap = new TreeMap<String, List<Address>>(new CityCodeComparator(this));
	TreeMap<String, List<Address>> regionMap = new TreeMap<String, List<Address>>(new RegionCodeComparator(this));

	/**
	 * The lists each wheel currently shows. The changed listeners replace cities and regions, so a
	 * wheel index is only valid against the list installed with that wheel's adapter.
	 */
	List<Address> provinces = new ArrayList<Address>();
	List<Address> cities = new ArrayList<Address>();
	List<Address> regions = new ArrayList<Address>();

	AddressWheelAdapter provinceAdapter, cityAdapter, regionAdapter;
	private WheelView provinceWheel;
	WheelView cityWheel, regionWheel;
	/**
	 * The selection sent on confirm; any of these is null when its level has no entries.
	 */
	Address selectedProvince, selectedCity, selectedRegion;

	private View containerView;
	private View childView;
	private TextView confirmButton;
	private TextView cancelButton;
	private OnAddressSelectedListener addressListener;

	int selectedTextSize = 16, normalTextSize = 14;
	Context context;

	public AddressPickerDialog(Context context, String data) {
		super(context, R.style.style_dialog_transparent_bg);
		this.context = context;
		this.jsonData = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_address);
		provinceWheel = (WheelView) findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) findViewById(R.id.wv_address_city);
		regionWheel = (WheelView) findViewById(R.id.wv_address_region);

		containerView = findViewById(R.id.ly_myinfo_changeaddress);
		childView = findViewById(R.id.ly_myinfo_changeaddress_child);
		confirmButton = (TextView) findViewById(R.id.btn_address_sure);
		cancelButton = (TextView) findViewById(R.id.btn_address_cancel);

		containerView.setOnClickListener(this);
		childView.setOnClickListener(this);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Must run before the wheels are filled, because the maps stay empty until it returns;
		// after a JSONException they remain empty and every wheel shows no items.
		loadAddressData();

		provinces = provinceMap.get("1");
		if (provinces == null) {
			provinces = new ArrayList<Address>();
		}
		provinceAdapter = new AddressWheelAdapter(context, provinces, 0, selectedTextSize, normalTextSize);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);

		// Cities of the first province, and below them the regions of the first city, match the
		// wheels' starting position 0.
		cities = childrenOfFirst(cityMap, provinces);
		cityAdapter = new AddressWheelAdapter(context, cities, 0, selectedTextSize, normalTextSize);
		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);

		regions = childrenOfFirst(regionMap, cities);
		regionAdapter = new AddressWheelAdapter(context, regions, getDefaultRegionIndex(), selectedTextSize, normalTextSize);
		regionWheel.setVisibleItems(5);
		regionWheel.setViewAdapter(regionAdapter);
		regionWheel.setCurrentItem(getDefaultRegionIndex());

		// Listeners are attached only after the initial setCurrentItem calls, so the first setup
		// runs with no listener attached.
		provinceWheel.addChangingListener(new ProvinceChangedListener(this));
		provinceWheel.addScrollingListener(new ProvinceScrollListener(this));
		cityWheel.addChangingListener(new CityChangedListener(this));
		cityWheel.addScrollingListener(new CityScrollListener(this));
		regionWheel.addChangingListener(new RegionChangedListener(this));
		regionWheel.addScrollingListener(new RegionScrollListener(this));

		// Mirrors the starting wheel positions, so confirming without scrolling returns the first
		// entry of each level.
		selectedProvince = provinces.isEmpty() ? null : provinces.get(0);
		selectedCity = cities.isEmpty() ? null : cities.get(0);
		selectedRegion = regions.isEmpty() ? null : regions.get(0);
	}

	/**
	 * Returns the children of the first parent, or a new empty list when parents is empty or the
	 * map has no entry for that code, so callers never get null.
	 */
	private List<Address> childrenOfFirst(TreeMap<String, List<Address>> map, List<Address> parents) {
		List<Address> list = parents.isEmpty() ? null : map.get(parents.get(0).code);
		return list != null ? list : new ArrayList<Address>();
	}

	public int getDefaultRegionIndex() {
		int idx = 0;

		return idx;
	}

	private void loadAddressData() {

		try {
			GroupedArrayParser parser = new GroupedArrayParser();
			TreeMap<String, JSONArray> map = parser.parseGroups(jsonData);

			if (map != null){
				groupAddresses(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sorts each entry by its parent code. A parent of "1" marks a province, a parent ending in
	 * "0000" marks a city under that province, and any other parent marks a region under that
	 * city. When the parent code is already a key, its list is reused, so all children of one
	 * parent collect in one list in the parser map's iteration order.
	 */
	private void groupAddresses(TreeMap<String, JSONArray> map) throws JSONException {
		Set<Map.Entry<String, JSONArray>> sets = map.entrySet();

		List<Address> provinceList = new ArrayList<Address>();
		List<Address> curList = new ArrayList<Address>();
		for (Map.Entry<String, JSONArray> item : sets) {
			JSONArray array = item.getValue();
			Address info = new Address();
			info.code = item.getKey();
			info.name = array.get(0).toString();
			info.parentCode = array.get(1).toString();

			if (info.parentCode.equals("1")) {
				// 省份
				provinceList.add(info);
			} else if (info.parentCode.endsWith("0000")) {
				// 直辖市 && 市
				curList = new ArrayList<Address>();
				if (cityMap.containsKey(info.parentCode)) {
					curList = cityMap.get(info.parentCode);
				} else {
					cityMap.put(info.parentCode, curList);
				}
				curList.add(info);

			} else {
				//区, 通过两层map进行一次 list的映射
				curList = new ArrayList<Address>();
				if (regionMap.containsKey(info.parentCode)) {
					curList = regionMap.get(info.parentCode);
				} else {
					regionMap.put(info.parentCode, curList);
				}
				curList.add(info);

			}

		}

		// Stored under "1" so that onCreate fetches the provinces with the same key that marks
		// them as provinces.
		provinceMap.put("1", provinceList);
	}

	class AddressWheelAdapter extends AbstractWheelAdapter {

		List<Address> addresses;

		protected AddressWheelAdapter(Context context, List<Address> addresses, int valueIndex, int selectTextSize, int normalTextSize) {
			super(context, R.layout.item_support_address, 0, valueIndex, selectTextSize, normalTextSize);
			// A null list, which the changed listeners can pass, becomes an empty list so that
			// getItemsCount returns 0.
			this.addresses = addresses != null ? addresses : new ArrayList<Address>();
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}


		@Override
		public int getItemsCount() {
			return addresses.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// With an empty list, index 0 yields an empty string instead of reading the list.
			if (index == 0 && getItemsCount() == 0 || index > getItemsCount()) {
				return "";
			} else {
				return addresses.get(index).name;
			}
		}

	}

	/**
	 * Sizes every item view of the adapter by comparing its text with value: 16 for a match and 14
	 * otherwise. Items with the same name as the selection are all enlarged.
	 */
	public void highlightSelectedText(String value, AddressWheelAdapter adapter){
		ArrayList<View> arrayList = adapter.getItemViews();
		int currentItem = arrayList.size();
		for (int i =0; i < currentItem ; i++){
			TextView currentView = (TextView)arrayList.get(i);
			if (value.equals(currentView.getText().toString())) {
				currentView.setTextSize(16.0F);
			} else {
				currentView.setTextSize(14.0F);
			}
		}
	}

	/**
	 * Confirm reports the selection and then closes. Cancel and taps on the outer container close
	 * the dialog, while taps on the inner panel return early so the dialog stays open. Each path
	 * brackets its work with the trace engine's enter and exit calls, including the early return.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v == confirmButton) {
			if (this.addressListener != null)
				this.addressListener.onAddressSelected(selectedProvince, selectedCity, selectedRegion);
		} else if (v != cancelButton) {
			if (v == childView) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			this.dismiss();
		}
		this.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Receives the three selected entries on confirm; a level with no entries is passed as null.
	 */
	public interface OnAddressSelectedListener {
		public void onAddressSelected(Address province, Address city, Address region);
	}

	public void setOnAddressListener(OnAddressSelectedListener addressListener) {
		this.addressListener = addressListener;
	}

}
