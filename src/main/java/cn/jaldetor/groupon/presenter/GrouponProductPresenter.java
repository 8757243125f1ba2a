/*
 * Drives one groupon product list tab for a given group type. loadProducts sends the group type as
 * a parameter, and ProductListCallback replaces the list bean and refreshes the view. joinByCode
 * sends an invite code, and JoinGroupCallback reports the result. applyCachedList can supply the
 * list from a cache instead of the network. Requests are tagged with the presenter for
 * cancelRequests, and while it is registered, refresh events from the default EventBus stop the
 * view's refresh indicator.
 */
package cn.jaldetor.groupon.presenter;

import android.content.Context;

import cn.jaldetor.groupon.bean.GrouponItemBean;
import cn.jaldetor.groupon.model.GrouponProductState;
import cn.jaldetor.groupon.view.GrouponListView;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.mine.event.MineRefreshEvent;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class GrouponProductPresenter {
    private final String tag = getClass().getSimpleName();
    GrouponListView view;
    GrouponProductState model;

    public GrouponProductPresenter(GrouponListView view) {
        this.model = new GrouponProductState();
        this.view = view;
    }

    public void loadProducts() {
        // The view is set to empty before the request; the callback shows the items once a body
        // parses.
        view.showEmpty();
        String url = "https://api.groupbuy.example/v1/group_purchase/";
        HashMap<String, String> params = new HashMap<>();
        // setGroupType must be called first, or the parameter value is null.
        params.put("group_type", model.getGroupType());
        HttpClient.request(this, url, params, new ProductListCallback(this));
    }

    public void joinByCode(String code) {
        String url = "https://api.groupbuy.example/v2/group_purchase/joinbycode/" + code;
        // Tagged with this, the same tag that cancelRequests passes.
        HttpClient.request(this, url, null, new JoinGroupCallback(this));
    }

    public List<JaldeTorProduct.BannerEntity> getBanners() {
        return model.getListBean().getBanners();
    }

    public List<GrouponItemBean> getProducts() {
        return model.getProducts();
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHandleEvent(MineRefreshEvent event) {
        view.stopRefresh();
    }

    public String getGroupType() {
        return model.getGroupType();
    }

    public void setGroupType(String groupType) {
        model.setGroupType(groupType);
    }

    public void applyCachedList(Context context) {
        // Replaces the whole list bean, banners included. If the cache yields null, getProducts
        // and getBanners throw afterwards.
        model.setListBean(AppUtils.getCachedGrouponList(context));
    }

    public boolean hasMultipleBanners() {
        // True only for two or more banners. One banner gives false, and so does a null list.
        return getBanners() != null && getBanners().size() > 1;
    }
}
