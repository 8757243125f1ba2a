package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.SelectAddressResult;

/**
 * addressType is passed through as given by the caller.
 */
public interface AddressSelectCallback {
    /**
     * 当用户选中了地址
     * @param addressResult 用户地址对象
     * @param addressType 地址选择的类型
     */
    public void onAddressSelected(SelectAddressResult addressResult, int addressType);
}
