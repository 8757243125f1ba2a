/*
 * Drives the address edit screen. Add, update, delete and list requests go out through HttpClient
 * with this presenter as their first argument, the same object that cancelRequests passes to
 * HttpClient.cancel. Each request has its own callback class in this package, and that class
 * reaches the package-private view and state fields to report the outcome. The ChosenAddressState
 * made in the constructor holds the address being edited.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.d.ChosenAddressState;
import cn.jaldetor.mine.address.view.AddressEditView;
import cn.jaldetor.network.HttpClient;

import com.alibaba.fastjson.JSONObject;

public class AddressEditPresenter {


    final String tag = getClass().getSimpleName();

    AddressEditView view;

    ChosenAddressState state;


    public AddressEditPresenter(AddressEditView view) {
        this.view = view;
        state = new ChosenAddressState();
    }

    public void setSelected(boolean selected) {
        state.setSelected(selected);
    }

    public boolean isSelected() {
        return state.isSelected();
    }

    public UserAddress getAddress() {
        return state.getAddress();
    }

    public void setAddress(UserAddress address) {
        state.setAddress(address);
    }

    public String getKeyword() {
        return state.getKeyword();
    }

    /**
     * Copies each address field into a JSON body under the server's key names, tells the view the
     * add has started, then posts the body. The outcome arrives at AddAddressCallback.
     */
    public void addAddress(UserAddress address) {
        try {
            JSONObject body = new JSONObject();
            body.put("code", address.area_code);
            body.put("name", address.name);
            body.put("phone_number", address.phone_number);
            body.put("default", address.defaultAddress);
            body.put("tag", address.tag);
            body.put("full_address", address.full_address);
            body.put("lat_lng", address.lat_lng);
            body.put("address_1", address.address_1);
            body.put("address_2", address.address_2);
            body.put("address_detail", address.address_detail);
            view.onAddStart();
            HttpClient.post(this, "https://api.grocer.example/v1/customer/address/add", null, body, new AddAddressCallback(this));

        } catch (Exception e) {
            // Any exception thrown while building the body or by the post call, a null address
            // among them, is reported to the view as a failed add.
            view.onAddFailed("解析地址失败");
        }
    }

    /**
     * Sends the same field set as addAddress, but as a PUT to a path ending in the address id. The
     * address is handed to UpdateAddressCallback so the view receives it back on success.
     */
    public void updateAddress(UserAddress address) {
        try {
            JSONObject body = new JSONObject();
            body.put("code", address.area_code);
            body.put("name", address.name);
            body.put("phone_number", address.phone_number);
            body.put("default", address.defaultAddress);
            body.put("tag", address.tag);
            body.put("full_address", address.full_address);
            body.put("lat_lng", address.lat_lng);
            body.put("address_1", address.address_1);
            body.put("address_2", address.address_2);
            body.put("address_detail", address.address_detail);
            view.onUpdateStart();
            HttpClient.put(this, "https://api.grocer.example/v1/auth/address/" + address.id, null, body, new UpdateAddressCallback(this, address));

        } catch (Exception e) {
            view.onUpdateFailed();
        }
    }

    public void deleteAddress() {
        // With no address in state nothing is sent and the view gets no callback.
        if (state.getAddress() != null) {
            view.onDeleteStart();
            HttpClient.delete(this, "https://api.grocer.example/v1/auth/address/" + state.getAddress().id, null, new DeleteAddressCallback(this));
        }
    }

    /**
     * The refresh flag becomes the callback's silent flag, so a refreshing load reports neither
     * failure nor success to the view.
     */
    public void loadAddresses(boolean refresh) {
        view.onLoadStart(refresh);
        HttpClient.get(this, "https://api.grocer.example/v1/address/", null, new LoadAddressesCallback(this, refresh));
    }

    /**
     * Changes the app-wide last address only when one exists. A null argument sets it to null, an
     * address with the same id replaces it, and any other address leaves it unchanged.
     */
    public void syncAppAddress(UserAddress address) {
        UserAddress lastAddress = AppAddressManager.getLastAddress();
        if (lastAddress != null) {
            if (address == null) {
                AppAddressManager.setLastAddress(address);
            } else if (address.id == lastAddress.id) {
                AppAddressManager.setLastAddress(address);
            }
        }
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    public boolean isChecked() {
        return state.isChecked();
    }

    public void setChecked(boolean checked) {
        state.setChecked(checked);
    }
}
