/*
 * Singleton that works out which address the home page should use and reports the outcome as a
 * HomeState on EventBus; the static methods only delegate to AddressStore. requestAddressInfo
 * starts a round. Signed-in users start an address load, guests go straight to a device location.
 * A type-1 AddressChangeEvent either adopts the last order address and fetches chrome info, or
 * falls back to a location fix. state tracks the round: -1 before any, 0 in flight, 1 after
 * postAddressEvent, 2 after postNoAddressEvent.
 */
package cn.jaldetor.manager;

import android.os.SystemClock;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.tracking.HomeState;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.event.AddressChangeEvent;
import cn.jaldetor.mine.address.repository.AddressRepository;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 地址存储处理类
 */
public class AppAddressManager extends BasePresenter implements TencentLocationListener {
    /**
     * clearInstance nulls this field, so the next getInstance builds a fresh manager.
     */
    public static AppAddressManager instance;
    final String tag = getClass().getSimpleName();


    private int state = -1;

    /**
     * True once a last order address has been adopted; it decides whether a chrome info failure
     * falls back to a location fix.
     */
    boolean hasUsedAddress;
    /**
     * Makes sure the current-location analytics event is sent at most once per instance.
     */
    private boolean firstLocationReported;
    /**
     * A separate listener, so the extra fix started after adopting a saved address only records
     * the statistic and never runs the main onLocationChanged path.
     */
    private OneShotLocationListener locationListener;


    public static String getCityCode() {
        return AddressStore.getCityCode();
    }

    public static void saveLocation(String cityCode, String areaCode, String distinctName, String latitude, String longitude) {
        AddressStore.saveLocation(cityCode, areaCode, distinctName, latitude, longitude);
    }

    public static void saveLocalAddress(String cityCode, String areaCode, String distinctName, String latitude, String longitude) {
        AddressStore.saveLocalAddress(cityCode, areaCode, distinctName, latitude, longitude);
    }

    public static void saveAddressDetail(String addressId, String addressText, String deliveryCode, String districtDetail, String latitude, String longitude) {
        AddressStore.saveAddressDetail(addressId, addressText, deliveryCode, districtDetail, latitude, longitude);
    }

    public static void setCityCode(String cityCode) {
        AddressStore.setCityCode(cityCode);
    }

    public static void setLocationEnabled(boolean locationEnabled) {
        AddressStore.setLocationEnabled(locationEnabled);
    }

    //判断地址是否ready
    public static boolean isAddressReady() {
        return AddressStore.isAddressReady();
    }

    public static String getAddressId() {
        return AddressStore.getAddressId();
    }

    public static String getAddressText() {
        return AddressStore.getAddressText();
    }

    public static String getDistrict() {
        return AddressStore.getDistrict();
    }

    public static boolean isAddressSet() {
        return AddressStore.isAddressSet();
    }

    public static String getAddressDetail() {
        return AddressStore.getAddressDetail();
    }

    public static void setDeliveryCode(String deliveryCode) {
        AddressStore.setDeliveryCode(deliveryCode);
    }

    public static UserAddress getLastAddress() {
        return AddressStore.getLastAddress();
    }

    public static void setLastAddress(UserAddress lastAddress) {
        AddressStore.setLastAddress(lastAddress);
    }

    public static void setAddressFlag(boolean addressFlag) {
        AddressStore.setAddressFlag(addressFlag);
    }

    public static void clearAddress() {
        AddressStore.clearAddress();
    }

    public static String getAreaCode() {
        return AddressStore.getAreaCode();
    }

    public static void setAreaCode(String areaCode) {
        AddressStore.setAreaCode(areaCode);
    }


    private AppAddressManager() {
        this.state = -1;
        this.hasUsedAddress = false;
        this.firstLocationReported = false;
        this.locationListener = new OneShotLocationListener();
    }

    /**
     * The second null check inside the class lock stops two callers that both saw null from each
     * building an instance.
     */
    public static AppAddressManager getInstance() {
        if (instance == null) {
            synchronized (AppAddressManager.class) {
                if (instance == null) {
                    instance = new AppAddressManager();
                }
            }
        }
        return instance;
    }

    public synchronized void requestAddressInfo() {
        // A call is ignored while a round is in flight (state 0); from -1, 1 or 2 it starts a new
        // round.
        if (this.state != 0) {
            AppLogger.logWarning(tag, "requestAddressInfo state before" + state);
            requestAddressLastUsed();
            AppLogger.logWarning(tag, "requestAddressInfo state " + state);
        }
    }

    private void requestAddressLastUsed() {

        // Set before branching, so another requestAddressInfo during the load or the location
        // request is dropped.
        resetState();

        //用户登录
        if (UserManager.isLoggedIn()) {
            AppLogger.logWarning(tag, "requestAddressLastUsed login true");
            AddressRepository.getInstance().loadAddresses(true, 1);
        }
        //普通访客模式
        else {
            AppLogger.logWarning(tag, "requestAddressLastUsed login false");
            updateHasUsedAddress(false);
            startLocation();
        }
    }

    public boolean isHasUsedAddress() {
        return hasUsedAddress;
    }

    public void setHasUsedAddress(boolean hasUsedAddress) {
        this.hasUsedAddress = hasUsedAddress;
    }

    private void updateHasUsedAddress(boolean used) {

        this.hasUsedAddress = used;
    }

    private void startLocation() {
        // This manager is the listener, so the result comes back through onLocationChanged below.
        AddressRequests.startLocation(this);
    }

    private void startSingleLocation() {
        AddressRequests.startLocation(locationListener);
    }


    private void stopSingleLocation() {
        AddressRequests.stopLocation(locationListener);
    }

    public int getState() {
        return this.state;
    }

    private void resetState() {
        this.state = 0;
    }


    public void postAddressEvent(boolean hasAddress, String addressId) {
        // Marks the round as finished with an address result; postNoAddressEvent below sets 2
        // instead, and the two differ in which HomeState flag carries hasAddress.
        this.state = 1;
        EventBus.getDefault().post(new HomeState(true, hasAddress, false, addressId));
    }

    public void postNoAddressEvent(boolean hasAddress, String currentDeliveryCode) {
        this.state = 2;
        EventBus.getDefault().post(new HomeState(false, false, hasAddress, currentDeliveryCode));
    }

    final void onChromeInfoFailed() {
        // With an adopted address, it falls back to a device location fix; otherwise it ends the
        // round at once with an address event that has no address and an empty id. The address
        // flag is cleared in both cases.
        if (this.isHasUsedAddress()) {
            startLocation();
        } else {
            this.postAddressEvent(false, "");
        }

        setAddressFlag(false);

        AppLogger.logWarning(tag, "request chrome info failed has used address " + hasUsedAddress);

    }

    /**
     * The address is outside delivery: the pages offer to change the city, with msg.
     */
    final void onChromeInfoFailed(String msg) {
        setAddressFlag(false);
        postSelectedAddress(msg);
    }

    /** Subscribes this manager to the address events (AddressChangeEvent) while a page shows. */
    public void registerListener() {
        // The isRegistered guard makes repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterListener() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void postSelectedAddress(String currentDeliveryCode) {
        this.postNoAddressEvent(true, currentDeliveryCode);
    }

    final void postEligibleAddress(boolean isEligible, String addressId) {
        // hasAddress is true only when an address is stored, the caller says it is eligible, and
        // addressId is not empty. For example, isEligible true with addressId "" still posts
        // false.
        this.postAddressEvent(isAddressSet() && isEligible && !FormatUtils.isEmptyText(addressId), addressId);
    }


    /**
     * error ERROR_OK is a fix. Both branches end with stopLocationUpdates, so each startLocation yields
     * one handled callback.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {

            String cityCode = location.getCityCode();
            double latitudeDouble = location.getLatitude();
            double longitudeDouble = location.getLongitude();

            String latitude = String.valueOf(latitudeDouble);
            String longitude = String.valueOf(longitudeDouble);
            // The area code is stored empty; only the city code, city name and coordinates come
            // from the fix.
            AppAddressManager.saveLocalAddress(cityCode, "", location.getCity(), latitude, longitude);
            requestLocationHint(latitudeDouble, longitudeDouble);
            // Nothing on this branch changes state or posts a HomeState.
            recordLocationStatistic(latitude, longitude);

            AppLogger.logWarning(tag, "首页定位成功");

            AppLogger.logWarning(tag, "onLocationChanged + has no used address");

        } else {
            SystemClock.sleep(2000);
            AppLogger.logWarning(tag, "首页定位失败");

            // Every failed fix ends the in-flight request with the no-address event.
            this.postNoAddressEvent(false, "");
        }

        stopLocationUpdates();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    private void recordLocationStatistic(String latitude, String longitude) {
        if (!this.firstLocationReported) {
            AnalyticsEvents.trackCurrentLocation(JaldeTorApplication.getInstance(), longitude, latitude);
            this.firstLocationReported = true;
        }
        AppLogger.logWarning(tag, "LocationStatisticListener isHasLastUsedAddress " + hasUsedAddress + " is first " + firstLocationReported);
    }


    public void stopLocationUpdates() {
        AddressRequests.stopLocation(this);
    }


    private void requestLocationHint(double latitude, double longitude) {
        AddressRequests.searchNearby(String.valueOf(latitude), String.valueOf(longitude), 600, this, 3, new LocationSearchCallback(this));
    }


    public void fetchChromeView() {
        String url = "http://api.shop.example/v1/product/chrome/view";
        HttpClient.request(this,
                url,
                null,
                HttpClient.buildParams("lat", AppAddressManager.getAddressId(), "lng", AppAddressManager.getAddressText(),
                        "city_code", AppAddressManager.getCityCode()), new ChromeInfoCallback(this));
    }

    @Subscribe
    public void onHandleEvent(AddressChangeEvent event) {
        // Only type 1 events are handled here.
        if (event.type != 1) {
            return;
        }

        if (event.success) {
            UserAddress userAddress = event.address;
            // The saved address is adopted only when it exists and isLastOrderAddressAvailable()
            // holds; a missing or unavailable address takes the same fallback as a failed load.
            if (userAddress != null && userAddress.isLastOrderAddressAvailable()) {
                this.updateHasUsedAddress(true);
                setAddressFlag(true);
                saveLocation(userAddress.area_code, userAddress.city, userAddress.address_1, userAddress.getLatAndLng().lat, userAddress.getLatAndLng().lng);
                // The one-shot fix feeds only the location statistic; the stored location stays
                // the one saved from the address.
                startSingleLocation();
                // Requests chrome info for the location that was just saved.
                fetchChromeView();
                AppLogger.logWarning(tag, "on handle event + has last used address");
            } else {
                this.resetAddress();
                AppLogger.logWarning(tag, "on handle event + has last used address none");
            }
        } else {
            this.resetAddress();
            AppLogger.logWarning(tag, "on handle event + has no used address");
        }
    }

    public void clearInstance() {
        // The next getInstance then builds a new manager with state -1, hasUsedAddress false and
        // the statistic not yet sent.
        instance = null;
    }

    private void resetAddress() {
        // Fallback when no saved address can be used: it forgets the address and starts a device
        // location fix, which onLocationChanged then handles.
        updateHasUsedAddress(false);
        setAddressFlag(false);

        startLocation();
    }

    /**
     * Reads coordinates only for a fix (error ERROR_OK). Stops itself after the
     * first callback and never posts events.
     */
    class OneShotLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                double latitudeDouble = location.getLatitude();
                double longitudeDouble = location.getLongitude();

                String latitude = String.valueOf(latitudeDouble);
                String longitude = String.valueOf(longitudeDouble);
                recordLocationStatistic(latitude, longitude);
            }

            stopSingleLocation();
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    }
}
