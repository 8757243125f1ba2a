package cn.jaldetor.mine.address.repository;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.event.AddressChangeEvent;
import cn.jaldetor.mine.address.event.AddressEvent;
import cn.jaldetor.network.HttpClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户地址列表. Each load posts an AddressEvent (the list, for the address screens) and an
 * AddressChangeEvent (the address to use, for the home location and the order screen).
 */
public class AddressRepository {

    private static AddressRepository instance;

    /**
     * 选择配送地址时只列出在配送范围内的地址
     */
    private boolean selectMode;

    private AddressRepository() {
    }

    public static synchronized AddressRepository getInstance() {
        if (instance == null) {
            instance = new AddressRepository();
        }
        return instance;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * @param lastUsedOnly true: the event's address is the last order's address or null; false: it
     *                     falls back to the first saved address
     * @param type         passed on as AddressChangeEvent.type
     */
    public void loadAddresses(boolean lastUsedOnly, int type) {
        HttpClient.get(this, "https://api.grocer.example/v1/customer/address/list", null,
                new AddressListCallback(this, lastUsedOnly, type));
    }

    void onAddressesLoaded(List<UserAddress> addresses, boolean lastUsedOnly, int type) {
        List<UserAddress> shown = new ArrayList<UserAddress>();
        UserAddress lastUsed = null;
        for (UserAddress address : addresses) {
            if (!selectMode || address.is_open == 1) {
                shown.add(address);
            }
            if (lastUsed == null && address.isLastOrderAddressAvailable()) {
                lastUsed = address;
            }
        }
        EventBus.getDefault().post(new AddressEvent(shown));

        AddressChangeEvent event = new AddressChangeEvent(type, true, 0);
        event.useLast = !addresses.isEmpty();
        event.address = lastUsed != null || lastUsedOnly || addresses.isEmpty() ? lastUsed : addresses.get(0);
        EventBus.getDefault().post(event);
    }

    void onAddressesFailed(int resultCode, int type) {
        EventBus.getDefault().post(new AddressEvent(null));
        EventBus.getDefault().post(new AddressChangeEvent(type, false, resultCode));
    }
}
