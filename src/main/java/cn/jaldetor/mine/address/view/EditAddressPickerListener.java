/*
 * Applies a province, city and district choice from the address picker dialog to the edit
 * fragment's form. It writes the names into the presenter's address, keeps the code of the most
 * specific level chosen, rebuilds the city text, clears the detail text, and re-checks the input.
 */
package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.Address;
import cn.jaldetor.mine.address.widget.wheelview.AddressPickerDialog;

/**
 * 实现省市区三级地址选取回调
 */

class EditAddressPickerListener implements AddressPickerDialog.OnAddressSelectedListener{
    final EditAddressFragment fragment;

    EditAddressPickerListener(EditAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddressSelected(Address province, Address city, Address district) {

        // Joins the names of every non-null level, in province-city-district order, into a single
        // string for display.
        StringBuilder addressBuilder = new StringBuilder();
        //当选择了省份时
        if (province != null) {
            //显示省份到城市所在的文本框中
            fragment.cityText.setText(province.name);
            addressBuilder.append(province.name);
            // Only the levels that are non-null are written into the presenter's address, so a
            // skipped level keeps whatever value it held before.
            fragment.presenter.getAddress().province = province.name;
            // Each later non-null level overwrites areaCode, so it ends as the code of the deepest
            // level given; with only a province and city, it holds the city's code.
            fragment.areaCode = province.code;
        }
        //当选择了市时
        if (city != null) {
            //显示城市到城市文本后面
            addressBuilder.append(city.name);
            // Replaces the province code when a city is present.
            fragment.areaCode = city.code;
            fragment.presenter.getAddress().city = city.name;
        }
        //当选择了区时
        if (district != null) {
            //显示区到城市文本框后面
            addressBuilder.append(district.name);
            // Replaces the city or province code when a district is present.
            fragment.areaCode = district.code;
            fragment.presenter.getAddress().area = district.name;
        }
        //显示地址
        fragment.cityText.setText(addressBuilder.toString());
        //清空楼号
        fragment.detailText.setText("");
        //检查输入
        fragment.checkInput();
    }
}
