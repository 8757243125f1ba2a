/*
 * Mutable holder for the address edit screen: a selected flag, a checked flag, the address being
 * edited and a keyword string. AddressEditPresenter creates one instance and reads and writes it.
 */
package cn.jaldetor.mine.address.d;

import cn.jaldetor.mine.address.bean.UserAddress;

public class ChosenAddressState {

    private boolean selected;

    private boolean checked;

    private UserAddress address;


    /**
     * LoadAddressesCallback stores the raw response text of the address list request here.
     */
    private String keyword;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
