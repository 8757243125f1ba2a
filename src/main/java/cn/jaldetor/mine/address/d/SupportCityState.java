/*
 * Holds the supported cities in one list instance that no method reassigns.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.SupportCity;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * to record user interface state
 */
public class SupportCityState {

    private List<SupportCity> cities = new ArrayList<>();

    public List<SupportCity> getCities() {
        return cities;
    }

    /**
     * Clears first and then copies, so passing null or an empty list empties the list.
     */
    public void setCities(List<SupportCity> cities) {
        this.cities.clear();
        if (!CollectionUtils.isEmpty(cities)) {
            this.cities.addAll(cities);
        }
    }
}
