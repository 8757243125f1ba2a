/*
 * Callbacks for a user address list: show a whole list, clear it, or add one address.
 */
package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.List;

public interface UserAddressListView {
    //显示地址列表
    public void showAddresses(List<UserAddress> addresses);

    //清空地址
    public void clearAddresses();

    //添加地址
    public void addAddress(UserAddress addresses);
}
