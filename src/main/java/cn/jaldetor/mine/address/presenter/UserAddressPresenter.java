/*
 * Holds the user's saved addresses for the list screen in a UserAddressState and pushes them to
 * UserAddressListView. Lists arrive as AddressEvent posts on the EventBus while the presenter is
 * registered, or through direct calls to onAddressesLoaded. disableSelection turns off the select
 * mode on the shared AddressRepository that SelectsAddressPresenter.enableSelection turns on.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.d.UserAddressState;
import cn.jaldetor.mine.address.event.AddressEvent;
import cn.jaldetor.mine.address.repository.AddressRepository;
import cn.jaldetor.mine.address.view.UserAddressListView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class UserAddressPresenter {

    private final String tag = getClass().getSimpleName();

    private UserAddressListView view;

    private UserAddressState state;

    public UserAddressPresenter(UserAddressListView view) {
        this.view = view;
        state = new UserAddressState();
    }

    public void disableSelection() {
        AddressRepository.getInstance().setSelectMode(false);
    }


    public void onAddressesLoaded(List<UserAddress> addressList) {
        AppLogger.logWarning(tag, "request user address success");
        // The state keeps its own copy, while the view gets the caller's list.
        state.setAddresses(addressList);
        view.showAddresses(addressList);
    }

    public int getPage() {
        return state.getPage();
    }

    public void setPage(int page) {
        state.setPage(page);
    }

    /**
     * Counts the state's copy, so the count matches the last list loaded and ignores later changes
     * to the caller's list.
     */
    public int getAddressCount() {
        return getAddresses().size();
    }

    public List<UserAddress> getAddresses() {
        return state.getAddresses();
    }

    public void showAddress(UserAddress address) {
        view.addAddress(address);
    }

    public UserAddress getSelectedAddress() {
        return state.getSelectedAddress();
    }

    public void setSelectedAddress(UserAddress address) {
        state.setSelectedAddress(address);
    }

    public int getPageSize() {
        return state.getPageSize();
    }

    public void setPageSize(int pageSize) {
        state.setPageSize(pageSize);
    }

    public void registerEventBus() {
        // Guards against double registration, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHandleEvent(AddressEvent addressEvent) {
        List<UserAddress> addressList = addressEvent.addresses;
        if (addressList != null) {
            onAddressesLoaded(addressList);
        } else {
            // A null list clears the view only; the addresses held in state stay as they were.
            view.clearAddresses();
        }
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }
}
