/*
 * Plain holder for the map pick screen's region, query text, chosen index and pick result.
 * SelectAddressPresenter owns one instance and forwards its getters and setters here.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressState {

    private String region;

    private String query;

    /**
     * Stays -1 until a caller sets an index, so getIndex returns -1 before that.
     */
    private int index = -1;

    /**
     * Null until setResult is called.
     */
    private SelectAddressResult result;

    private List<UserAddress> userAddresses = new ArrayList<>();

    private List<TencentSearchData> searchResults = new ArrayList<>();

    public void setRegion(String region) {
        this.region = region;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SelectAddressResult getResult() {
        return result;
    }

    public void setResult(SelectAddressResult result) {
        this.result = result;
    }
}
