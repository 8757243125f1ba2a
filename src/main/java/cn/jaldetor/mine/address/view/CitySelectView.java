/*
 * Callbacks for a city-selection screen: show a city, show a progress bar, and mark data loading
 * start and end.
 */
package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.SupportCity;

public interface CitySelectView {
    //显示城市信息
    public void showCity(SupportCity city);

    //显示进度条
    public void showLoading();

    //开始加载数据
    public void onCityLoadStart();

    //结束加载数据
    public void onCityLoadEnd();

}
