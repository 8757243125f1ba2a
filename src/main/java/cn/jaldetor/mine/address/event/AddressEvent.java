package cn.jaldetor.mine.address.event;

import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.List;

/**
 * 用户地址列表; addresses is null when the list could not be loaded.
 */
public class AddressEvent {
    public List<UserAddress> addresses;

    public AddressEvent(List<UserAddress> addresses) {
        this.addresses = addresses;
    }
}
