/*
 * Starts the supported-city request and keeps its result. loadSupportCities shows loading on the
 * view and sends the request with this presenter as its key. SupportCityCallback writes the parsed
 * list back through setCities, and getCities reads it from the SupportCityState store.
 * cancelRequest hands the same presenter object to HttpClient.cancel.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.mine.address.bean.SupportCity;
import cn.jaldetor.mine.address.d.SupportCityState;
import cn.jaldetor.mine.address.view.CitySelectView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

public class SupportCityPresenter {
    /**
     * The tag is the runtime simple class name, and the callback uses it for its log lines.
     */
    final String tag = this.getClass().getSimpleName();
    private SupportCityState store;
    CitySelectView view;
    public SupportCityPresenter(CitySelectView view) {
        this.view = view;
        store = new SupportCityState();
    }
    public void loadSupportCities() {
        AppLogger.logWarning(tag, "request support cities start");
        view.showLoading();
        // The callback takes this presenter so it can reach setCities and the view once the
        // response arrives.
        HttpClient.request(this, "http://api.shop.example/v2/address/list/", null, new SupportCityCallback(this));
    }

    public void showCity(SupportCity city) {
        view.showCity(city);
    }
    public List<SupportCity> getCities() {
        return store.getCities();
    }
    public void setCities(List<SupportCity> cities) {
        store.setCities(cities);
    }
    public void cancelRequest() {
        HttpClient.cancel(this);
    }
}
