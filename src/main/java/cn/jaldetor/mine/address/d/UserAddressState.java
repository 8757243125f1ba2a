/*
 * Paging values and the loaded address list for the address list screen, plus the address the user
 * picked. UserAddressPresenter owns one instance and delegates to it.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.ArrayList;
import java.util.List;

public class UserAddressState {

    /**
     * Both page and pageSize start at 0 until their setters are called.
     */
    private int page;

    private int pageSize;

    private List<UserAddress> addresses = new ArrayList<>();

    public UserAddress selectedAddress;

    /**
     * Replaces the contents rather than the list, so a null argument empties it and getAddresses
     * keeps returning the same instance.
     */
    public void setAddresses(List<UserAddress> addresses) {
        this.addresses.clear();
        if (addresses != null) this.addresses.addAll(addresses);
    }

    public List<UserAddress> getAddresses() {
        return addresses;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public UserAddress getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(UserAddress selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
