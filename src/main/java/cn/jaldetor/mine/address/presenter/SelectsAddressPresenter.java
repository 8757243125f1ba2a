/*
 * Finds addresses for the search screen. requestNearbyAddress searches around stored coordinates,
 * and SearchNearbyCallback lists the results. startLocating asks for a device fix that arrives in
 * onLocationChanged; that method builds a SelectAddressResult and resolves it through a second
 * nearby search handled by ResolveAddressCallback. Saved user addresses arrive as AddressEvent
 * posts on the EventBus between registerEventBus and unregisterEventBus. destroy cancels HTTP
 * requests keyed by this presenter and stops location updates.
 */
package cn.jaldetor.mine.address.presenter;

import android.os.SystemClock;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.d.SearchResultState;
import cn.jaldetor.mine.address.event.AddressEvent;
import cn.jaldetor.mine.address.repository.AddressRepository;
import cn.jaldetor.mine.address.view.SearchAddressView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class SelectsAddressPresenter implements TencentLocationListener {

    /**
     * Log tag, also used by both callback classes that receive this presenter.
     */
    final String tag = getClass().getSimpleName();

    SearchAddressView view;

    SearchResultState resultState;

    public SelectsAddressPresenter(SearchAddressView view) {
        this.view = view;
        resultState = new SearchResultState();
    }

    /**
     * The values treated as latitude and longitude come from AppAddressManager.getAddressId and
     * getAddressText. If either is empty no search is made, but both values are logged either way.
     */
    public void requestNearbyAddress() {
        String latitude = AppAddressManager.getAddressId();
        String longitude = AppAddressManager.getAddressText();
        if (!FormatUtils.isEmptyText(latitude) && !FormatUtils.isEmptyText(longitude)) {
            requestAddresses(latitude, longitude);
        }
        AppLogger.logWarning(tag, "request near by address on create latitude : " + latitude + " longitude: " + longitude);
    }


    public void enableSelection() {
        AddressRepository.getInstance().setSelectMode(true);
    }

    /**
     * Differs from resolveAddress in its callback and in passing 1000 where that method passes
     * 600.
     */
    private void requestAddresses(String latitude, String longitude) {
        AddressRequests.searchNearby(latitude, longitude, 1000, this,
                3, new SearchNearbyCallback(this));
    }

    private void resolveAddress(SelectAddressResult selectAddressResult) {
        AddressRequests.searchNearby(selectAddressResult.mLatitude, selectAddressResult.mLongitude,
                600, this, 3,
                new ResolveAddressCallback(this, selectAddressResult));
    }


    public void startLocating() {
        // Loading is shown before the request so that either branch of onLocationChanged, or
        // ResolveAddressCallback, can later hide or replace it.
        view.showLoading();
        AddressRequests.startLocation(this);
    }

    public void stopLocating() {
        AddressRequests.stopLocation(this);
    }

    public void registerEventBus() {
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHandleEvent(AddressEvent addressEvent) {
        List<UserAddress> selectItemAddress = addressEvent.addresses;
        // A null address list in the event is ignored, and the view keeps its current list.
        if (selectItemAddress != null) {
            view.showAddresses(selectItemAddress);
            AppLogger.logWarning(tag, "请求地址成功" + selectItemAddress.size());
        }
    }

    public void destroy() {
        HttpClient.cancel(this);
        stopLocating();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String s) {
        AppLogger.logDebug(tag, "定位结束--- set shipping address ---: " + SystemClock.elapsedRealtime());
        // Built before the error check so both branches report the previously stored address to
        // analytics.
        String lastAddress = AppAddressManager.getCityCode() + AppAddressManager.getAddressDetail();
        if (errorCode == TencentLocation.ERROR_OK) {
            AppLogger.logDebug(tag, "定位成功--- set shipping address ---: "
                    + " --城市--" + tencentLocation.getCity() + " --地址-- " +tencentLocation.getAddress());
            String region = tencentLocation.getCityCode();
            double latitude = tencentLocation.getLatitude();
            double longitude = tencentLocation.getLongitude();
            AppLogger.logDebug(tag, "tencentLocation info: " + tencentLocation.toString());
            // Coordinates are stored as strings, the form the nearby search takes them in, as
            // requestAddresses shows.
            SelectAddressResult result = new SelectAddressResult();
            result.mRegionCode = region;
            result.mCityName = tencentLocation.getCity();
            result.mLatitude = String.valueOf(latitude);
            result.mLongitude = String.valueOf(longitude);
            resolveAddress(result);
            // Updates stop after the first good fix. Loading stays visible until
            // ResolveAddressCallback shows the result or hides the loading.
            stopLocating();

            String address = tencentLocation.getProvince() + tencentLocation.getCity() + tencentLocation.getAddress() + tencentLocation.getStreet();
            AnalyticsEvents.trackFreshLocation(JaldeTorApplication.getInstance(), address, lastAddress);
        } else {
            // Blocks the calling thread for two seconds before hiding loading, so a failed fix
            // keeps the spinner up that long.
            SystemClock.sleep(2000);
            view.hideLoading();
            stopLocating();
            AnalyticsEvents.trackFreshLocation(JaldeTorApplication.getInstance(), "", lastAddress);
            AppLogger.logDebug(tag, "定位失败--- set shipping address ---: ");
        }
    }

    /**
     * Required by TencentLocationListener; status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

}
