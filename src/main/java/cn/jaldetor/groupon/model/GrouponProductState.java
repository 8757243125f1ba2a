/*
 * Holds the product list result and the group type for one groupon list. GrouponProductPresenter
 * sends the group type as a request parameter, and ProductListCallback replaces the list bean on
 * success.
 */
package cn.jaldetor.groupon.model;

import cn.jaldetor.groupon.bean.GrouponItemBean;
import cn.jaldetor.groupon.bean.GrouponListBean;

import java.util.List;

public class GrouponProductState {

    /**
     * Starts with a new bean, so getProducts and getBanners have an object to read before the
     * first response arrives.
     */
    private GrouponListBean listBean = new GrouponListBean();

    private String groupType;

    public void setListBean(GrouponListBean listBean) {
        this.listBean = listBean;
    }

    public GrouponListBean getListBean() {
        return listBean;
    }

    public List<GrouponItemBean> getProducts() {
        return listBean.getProducts();
    }

    public void setMessage(String message) {
        // No-op.
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
