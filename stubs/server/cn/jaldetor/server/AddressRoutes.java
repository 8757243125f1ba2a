/*
 * Part of the stand-in server (see ApiServer): addresses and cities. Each signed-in user has an
 * address book (seeded per phone in data/address.json) that add, update and delete change and the
 * list shows; the region tree, the supported cities and the delivery stations come from the seed.
 * The delivery check answers from the stations: within a station's radius is fast delivery, within
 * the service radius of one is next-day delivery, farther is 1006 (not served). Without coordinates
 * it answers for the chosen city (city_code): the city's delivery at its station, next-day where it
 * has none. It also stands in for the map service's place search and suggestions, which can't be
 * had: they answer from the seed's places, matched on the keyword and ordered by distance.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressRoutes implements Routes {

    /**
     * Matches boundary values such as nearby(39.9,116.4,500): latitude, longitude and a radius in
     * whole metres, so that example searches within 0.5 km.
     */
    private static final Pattern NEARBY = Pattern.compile("nearby\\(([-\\d.]+),([-\\d.]+),(\\d+)\\)");

    /** user_id -> addresses, in the order they were added. */
    final Map<String, List<JSONObject>> books = new ConcurrentHashMap<>();
    /**
     * Shared by all users, so ids handed out by the add route never repeat among themselves.
     */
    private final AtomicInteger nextId = new AtomicInteger(1000);
    /**
     * The parsed data/address.json: regions, cities, stations, places, service_radius_km and the
     * per-phone seeded addresses are all read from it.
     */
    JSONObject seed;

    @Override
    public void register(ApiServer server) {
        // Each register drops the books of an earlier run, so every book is rebuilt from the
        // freshly loaded seed the first time it is used.
        books.clear();
        seed = (JSONObject) ApiServer.seed("address.json");
        server.route("v1/customer/address/list", call -> {
            JSONObject o = ApiServer.ok();
            o.put("results", bookOf(server.loggedIn(call)));
            return o;
        });
        server.route("v1/customer/address/add", call -> {
            JSONObject user = server.loggedIn(call);
            JSONObject address = new JSONObject();
            // The id is drawn before fill checks the body, so a rejected request still uses up an
            // id.
            address.put("id", nextId.getAndIncrement());
            String error = fill(address, call.json);
            if (error != null) return ApiServer.error(1, error);
            bookOf(user).add(address);
            JSONObject o = ApiServer.ok();
            o.put("address", address);
            return o;
        });
        // The part of the path after this prefix (call.tail()) is the address id; DELETE removes
        // the address, any other method updates it in place.
        server.route("v1/auth/address/", call -> {
            List<JSONObject> book = bookOf(server.loggedIn(call));
            JSONObject address = null;
            // Ids are stored as ints and compared as text; the loop doesn't stop at a match, so
            // with duplicate ids the last one wins.
            for (JSONObject a : book) {
                if (a.getString("id").equals(call.tail())) address = a;
            }
            if (address == null) return ApiServer.error(404, "地址不存在");
            if ("DELETE".equals(call.method)) {
                book.remove(address);
                return ApiServer.ok();
            }
            // fill checks name, phone and region before writing any field, so a rejected update
            // leaves the stored address unchanged.
            String error = fill(address, call.json);
            return error == null ? ApiServer.ok() : ApiServer.error(1, error);
        });
        server.route("v1/address/", call -> seed.getJSONObject("regions"));
        server.route("v2/address/list/", call -> seed.getJSONArray("cities"));
        server.route("v1/product/chrome/view", this::chromeView);
        server.route("ws/place/v1/search", this::searchNearby);
        server.route("ws/place/v1/suggestion", this::suggestion);
    }

    private List<JSONObject> bookOf(JSONObject user) {
        // Keyed by user_id but seeded by phone_number; the copy-on-write list lets the list route
        // iterate while add or delete changes the book.
        return books.computeIfAbsent(user.getString("user_id"), id -> {
            List<JSONObject> book = new CopyOnWriteArrayList<>();
            JSONArray seeded = seed.getJSONObject("addresses").getJSONArray(user.getString("phone_number"));
            // A phone with no seeded entry gives a null array and so an empty book.
            for (int i = 0; seeded != null && i < seeded.size(); i++) {
                JSONObject address = new JSONObject();
                // fill doesn't copy id or last_order, so they are taken from the seed here.
                address.put("id", seeded.getJSONObject(i).getIntValue("id"));
                address.put("last_order", seeded.getJSONObject(i).getIntValue("last_order"));
                // fill's error text is ignored here, so a seeded entry that fails the checks is
                // still added, holding only id and last_order.
                fill(address, seeded.getJSONObject(i));
                book.add(address);
            }
            return book;
        });
    }

    /** Copies the request's fields into the address; returns the error text of a bad request. */
    private String fill(JSONObject address, JSONObject body) {
        String code = body.getString("code");
        JSONObject regions = seed.getJSONObject("regions");
        if (isEmpty(body.getString("name")) || isEmpty(body.getString("phone_number"))) return "请填写收货人和手机号码";
        if (code == null || !regions.containsKey(code)) return "请选择所在地区";
        // Each region entry is [name, parent code]. For code A → [area, C] and C → [city, P], the
        // city is C and the province is P; if C has no entry, the province is C too and both names
        // come out "".
        String city = regions.getJSONArray(code).getString(1);
        String province = regions.containsKey(city) ? regions.getJSONArray(city).getString(1) : city;
        address.put("area_code", code);
        address.put("area", regions.getJSONArray(code).getString(0));
        address.put("city", regions.containsKey(city) ? regions.getJSONArray(city).getString(0) : "");
        address.put("province", regions.containsKey(province) ? regions.getJSONArray(province).getString(0) : "");
        // These keys are copied as given, so an absent key is stored as null and overwrites the
        // old value on update.
        for (String key : new String[]{"name", "phone_number", "tag", "full_address", "lat_lng", "address_1", "address_2"}) {
            address.put(key, body.getString(key));
        }
        String detail = body.getString("address_detail");
        // Without address_detail it is address_1 followed directly by address_2, with a missing
        // part taken as "".
        address.put("address_detail", isEmpty(detail) ? nonNull(body.getString("address_1")) + nonNull(body.getString("address_2")) : detail);
        address.put("default", body.getBooleanValue("default"));
        // is_open is 1 only when the parent city code is listed under some group's areas in the
        // seed's cities.
        address.put("is_open", servedCity(city) != null ? 1 : 0);
        return null;
    }

    /** The supported city of this code, or null. */
    private JSONObject servedCity(String cityCode) {
        // Scans every group's areas and returns the first area whose area_code matches.
        for (Object group : seed.getJSONArray("cities")) {
            for (Object city : ((JSONObject) group).getJSONArray("areas")) {
                if (((JSONObject) city).getString("area_code").equals(cityCode)) return (JSONObject) city;
            }
        }
        return null;
    }

    Object chromeView(ApiServer.Call call) {
        String lat = call.param("lat");
        String lng = call.param("lng");
        String cityCode = call.param("city_code");
        // With only one coordinate given, the request still falls back to the city_code answer.
        if (isEmpty(lat) || isEmpty(lng)) {
            return isEmpty(cityCode) ? ApiServer.error(1, "缺少位置信息") : cityView(cityCode);
        }
        JSONObject nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (Object o : seed.getJSONArray("stations")) {
            JSONObject station = (JSONObject) o;
            double km = distanceKm(Double.parseDouble(lat), Double.parseDouble(lng),
                    station.getDoubleValue("lat"), station.getDoubleValue("lng"));
            // The comparison is strict, so of equally near stations the first in the seed is kept.
            if (km < nearestKm) {
                nearestKm = km;
                nearest = station;
            }
        }
        // No stations at all also ends here, since nearest stays null. With radius_km 5 and
        // service_radius_km 20: 3 km is fast, 8 km is next-day and 25 km gives 1006.
        if (nearest == null || nearestKm > seed.getDoubleValue("service_radius_km")) {
            return ApiServer.error(1006, "当前地址不在配送范围，请选择城市");
        }
        return delivery(nearestKm < nearest.getDoubleValue("radius_km"), nearest.getString("station_code"));
    }

    /** A chosen city without coordinates: the delivery the city has at its station, next-day where it has none. */
    private Object cityView(String cityCode) {
        JSONObject city = servedCity(cityCode);
        if (city == null) return ApiServer.error(1006, "当前城市不在配送范围，请选择城市");
        for (Object o : seed.getJSONArray("stations")) {
            JSONObject station = (JSONObject) o;
            // The first station with this city_code decides; fast delivery needs both that station
            // and is_chrome_city equal to 1.
            if (cityCode.equals(station.getString("city_code"))) {
                return delivery(city.getIntValue("is_chrome_city") == 1, station.getString("station_code"));
            }
        }
        // A served city with no station gets next-day delivery and an empty station code.
        return delivery(false, "");
    }

    private static JSONObject delivery(boolean chrome, String stationCode) {
        JSONObject o = ApiServer.ok();
        o.put("is_chrome", chrome ? 1 : 0);
        o.put("station_code", stationCode);
        o.put("warning_msg", chrome ? "您的地址支持2小时送达" : "您的地址仅支持次日送达");
        return o;
    }

    private Object searchNearby(ApiServer.Call call) {
        // A missing boundary becomes "", which fails the pattern and gives the 310 error.
        Matcher m = NEARBY.matcher(nonNull(call.param("boundary")));
        if (!m.matches()) return tencentError("boundary 参数错误");
        double lat = Double.parseDouble(m.group(1));
        double lng = Double.parseDouble(m.group(2));
        double radiusKm = Integer.parseInt(m.group(3)) / 1000.0;
        String keyword = nonNull(call.param("keyword"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            JSONObject location = place.getJSONObject("location");
            double km = distanceKm(lat, lng, location.getDoubleValue("lat"), location.getDoubleValue("lng"));
            // An empty keyword matches every title, since contains("") is always true.
            if (km <= radiusKm && place.getString("title").contains(keyword)) {
                // A clone, so that _distance (in rounded metres) never reaches the shared seed.
                JSONObject p = place.clone();
                p.put("_distance", Math.round(km * 1000));
                found.add(p);
            }
        }
        found.sort((a, b) -> Long.compare(a.getLongValue("_distance"), b.getLongValue("_distance")));
        // Only the first page is returned; page_size defaults to 10, and a value that isn't a
        // number throws NumberFormatException.
        int pageSize = isEmpty(call.param("page_size")) ? 10 : Integer.parseInt(call.param("page_size"));
        return tencentData(found.subList(0, Math.min(pageSize, found.size())));
    }

    private Object suggestion(ApiServer.Call call) {
        String keyword = call.param("keyword");
        if (isEmpty(keyword)) return tencentError("keyword 参数错误");
        String region = nonNull(call.param("region"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            // An empty region matches all places. Otherwise a place matches when its city contains
            // the region, or when a 4-to-6-digit region shares its first four digits with the
            // adcode: region 110105 matches adcode 110108.
            boolean inRegion = region.isEmpty() || place.getString("city").contains(region)
                    || (region.matches("\\d{4,6}") && place.getString("adcode").startsWith(region.substring(0, 4)));
            if (inRegion && (place.getString("title").contains(keyword) || place.getString("address").contains(keyword))) {
                found.add(place);
            }
        }
        // Suggestions keep the seed's order and are neither sorted nor cut to a page.
        return tencentData(found);
    }

    /**
     * Status 0 marks success in this response shape; tencentError below uses 310 and carries no
     * data.
     */
    private static JSONObject tencentData(List<JSONObject> data) {
        JSONObject o = new JSONObject();
        o.put("status", 0);
        o.put("message", "query ok");
        o.put("count", data.size());
        o.put("data", data);
        return o;
    }

    private static JSONObject tencentError(String message) {
        JSONObject o = new JSONObject();
        o.put("status", 310);
        o.put("message", message);
        return o;
    }

    /**
     * Haversine distance on a sphere of radius 6371 km: one degree of latitude gives 6371 × π /
     * 180 ≈ 111.2 km.
     */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
