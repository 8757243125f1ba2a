package cn.jaldetor.mine.address.event;

import cn.jaldetor.mine.address.bean.UserAddress;

/**
 * 用户地址加载结果. type is the requester's type, resultCode the server's code (0: ok), address the
 * address to use (may be null), useLast whether the user has saved addresses at all.
 */
public class AddressChangeEvent {
    public int type;
    public boolean success;
    public UserAddress address;
    public int resultCode;
    public boolean useLast;

    public AddressChangeEvent(int type, boolean success, int resultCode) {
        this.type = type;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "AddressChangeEvent{type=" + type + ", success=" + success + ", resultCode=" + resultCode
                + ", useLast=" + useLast + ", address=" + address + "}";
    }
}
