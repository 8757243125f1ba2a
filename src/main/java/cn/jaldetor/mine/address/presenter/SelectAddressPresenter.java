/*
 * Keeps the map pick screen's region, query, index and result in a SelectAddressState it creates.
 * It also writes the chosen address into, or clears, the app-wide store in AppAddressManager.
 * cancelRequests hands this presenter to HttpClient.cancel, as the other presenters do.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.d.SelectAddressState;
import cn.jaldetor.mine.address.view.AddressMarkerView;
import cn.jaldetor.network.HttpClient;

public class SelectAddressPresenter {

    private final String tag = getClass().getSimpleName();

    private AddressMarkerView view;

    private SelectAddressState state;

    public SelectAddressPresenter(AddressMarkerView view) {
        this.view = view;
        state = new SelectAddressState();
    }

    public void setRegion(String region) {
        state.setRegion(region);
    }


    public String getQuery() {
        return state.getQuery();
    }

    public void setQuery(String query) {
        state.setQuery(query);
    }

    public int getIndex() {
        return state.getIndex();
    }

    public void setIndex(int index) {
        state.setIndex(index);
    }


    public SelectAddressResult getResult() {
        return state.getResult();
    }

    public void setResult(SelectAddressResult result) {
        state.setResult(result);
    }

    /**
     * Sets the app-wide last address that AddressEditPresenter.syncAppAddress later compares
     * against.
     */
    public void saveAppAddress(UserAddress address) {
        AppAddressManager.setLastAddress(address);
    }

    /**
     * Clears the app-wide address through AppAddressManager, not just this screen's state.
     */
    public void clearAppAddress() {
        AppAddressManager.clearAddress();
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }
}
