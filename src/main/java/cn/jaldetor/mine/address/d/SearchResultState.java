/*
 * Holds nearby search results for SelectsAddressPresenter, which fills it from
 * SearchNearbyCallback.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * use to hold all search result
 */
public class SearchResultState {

    private List<UserAddress> userAddresses = new ArrayList<>();

    private List<TencentSearchData> searchResults = new ArrayList<>();

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * here.
     */
    public void setSearchResults(List<TencentSearchData> searchResults) {
        this.searchResults = searchResults;
    }
}
