/*
 * Flattens a JSON array of areas, each holding an "areas" array of cities, into one list of
 * SupportCity, copying each area's ordering and name onto each of its cities. When
 * FormatUtils.isEmptyText reports the input empty, an empty list is returned rather than null.
 */
package cn.jaldetor.parser;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.mine.address.bean.SupportCity;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportCityParser {
    public List<SupportCity> parseCities(final String json) throws JSONException {
        List<SupportCity> cities;
        if (FormatUtils.isEmptyText(json)) {
            cities = new ArrayList<SupportCity>();
        } else {
            final JSONArray jsonArray   =  NBSJSONArrayInstrumentation.init(json);
            cities = new ArrayList<SupportCity>();
            final int areaCount = jsonArray.length();
            for (int i = 0; i < areaCount; ++i) {
                final JSONObject areaJSON = jsonArray.getJSONObject(i);
                // optInt and optString tolerate absent keys, but getJSONArray below throws
                // JSONException when an area has no "areas" array.
                final int ordering = areaJSON.optInt("ordering");
                final String areaName = areaJSON.optString("name");
                final JSONArray cityList = areaJSON.getJSONArray("areas");
                // An empty city array adds nothing, so an area with no cities does not appear in
                // the result.
                if (cityList != null && cityList.length() > 0) {
                    final int citySize = cityList.length();
                    for (int cityIndex = 0; cityIndex < citySize; ++cityIndex) {
                        // Output follows input order: areas with 3 and 2 cities yield 5 entries,
                        // and the first three share the first area's ordering and name.
                        final SupportCity supportCity = new SupportCity();
                        supportCity.ordering    =   ordering;
                        supportCity.areaName    =   areaName;

                        final JSONObject cityJSON = cityList.getJSONObject(cityIndex);
                        supportCity.description =   cityJSON.optString("description");
                        supportCity.id          =   cityJSON.optInt("id");
                        supportCity.name        =   cityJSON.optString("name");
                        supportCity.area_code   =   cityJSON.optString("area_code");
                        supportCity.is_chrome_city  = cityJSON.optInt("is_chrome_city");
                        cities.add(supportCity);
                    }
                }
            }
        }
        return cities;
    }
}
