package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent location SDK's manager, which no registry serves. It stands for the
 * device: the location is the one given by the system properties tencent.location.latitude and
 * tencent.location.longitude (with tencent.location.province, .city, .cityCode, .street and
 * .address); when no latitude/longitude is set, listeners get a location error. Each registered
 * listener hears once per interval on the main thread until removeUpdates.
 */
public class TencentLocationManager {

    public static final String PROPERTY = "tencent.location.";

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0 when the updates were started. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        listeners.add(listener);
        handler.post(new Report(listener, Math.max(request.interval, 1000)));
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    /** The location the device would report now, or null when none is set. */
    static TencentLocation currentLocation() {
        String latitude = System.getProperty(PROPERTY + "latitude");
        String longitude = System.getProperty(PROPERTY + "longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        return new DeviceLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    private class Report implements Runnable {

        final TencentLocationListener listener;
        final long interval;

        Report(TencentLocationListener listener, long interval) {
            this.listener = listener;
            this.interval = interval;
        }

        @Override
        public void run() {
            if (!listeners.contains(listener)) {
                return;
            }
            TencentLocation location = currentLocation();
            if (location != null) {
                listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
            } else {
                listener.onLocationChanged(new DeviceLocation(0, 0), TencentLocation.ERROR_UNKNOWN, "no location");
            }
            if (listeners.contains(listener)) {
                handler.postDelayed(this, interval);
            }
        }
    }

    static class DeviceLocation implements TencentLocation {

        final double latitude;
        final double longitude;

        DeviceLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getProvince() {
            return System.getProperty(PROPERTY + "province", "");
        }

        @Override
        public String getCity() {
            return System.getProperty(PROPERTY + "city", "");
        }

        @Override
        public String getCityCode() {
            return System.getProperty(PROPERTY + "cityCode", "");
        }

        @Override
        public String getStreet() {
            return System.getProperty(PROPERTY + "street", "");
        }

        @Override
        public String getAddress() {
            return System.getProperty(PROPERTY + "address", "");
        }

        @Override
        public String toString() {
            return "TencentLocation{latitude=" + latitude + ", longitude=" + longitude + ", city=" + getCity() + "}";
        }
    }
}
