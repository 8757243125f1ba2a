/*
 * Drives a group-purchase detail screen. Callers set a product sku, an internal id or an order id,
 * then call loadDetail, which picks one of three endpoints based on the ids present and hands
 * those ids to DetailCallback. State lives in a GrouponDetailState that the callbacks write into
 * directly. Requests are tagged with the presenter itself so cancelRequests can drop them. While
 * registered on the default EventBus, cart change events update the view's countdown.
 */
package cn.jaldetor.groupon.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.jaldetor.groupon.bean.MyGrouponDetailBean;
import cn.jaldetor.groupon.model.GrouponDetailState;
import cn.jaldetor.groupon.view.GrouponDetailView;
import cn.jaldetor.home.widget.anim.AddGoodsAnimHelper;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class GrouponDetailPresenter {
    final String tag = getClass().getSimpleName();

    GrouponDetailView view;
    GrouponDetailState state;
    private CartInteractor cartManager;
    private AddGoodsAnimHelper animHelper;

    public GrouponDetailPresenter(GrouponDetailView view) {
        this.view = view;
        this.state = new GrouponDetailState();
        cartManager = CartInteractor.getInstance();
        // Reads the view's join, invite and share buttons here, so they must exist before the
        // presenter is created.
        animHelper = new AddGoodsAnimHelper(view.getJoinButton(), view.getInviteButton(), view.getShareButton());
    }


    public String getEventInternalId() {
        return state.getEventInternalId();
    }

    public String getInternalId() {
        return state.getInternalId();
    }

    public void setEventInternalId(String eventInternalId) {
        state.setEventInternalId(eventInternalId);
    }

    public void setInternalId(String internalId) {
        state.setInternalId(internalId);
    }

    public void setOrderId(String orderId) {
        state.setOrderId(orderId);
    }

    /**
     * VipVoucherCallback shows a share popup only when the server flags it.
     */
    public void requestVipVoucher() {
        String url = "https://api.groupbuy.example/web20/user/sendVipNewVoucherToUser/";
        // Tagged with this, the same tag that cancelRequests passes.
        HttpClient.request(this, url, null, new VipVoucherCallback(this));
    }

    public void loadDetail() {
        view.showLoading();

        String productSku = state.getProductSku();
        String eventInternalId = state.getEventInternalId();
        String internalId = state.getInternalId();
        String orderId = state.getOrderId();

        // Internal id takes priority, then order id, then sku. For example, with an empty
        // internalId and a set orderId, the order-id endpoint is used even if a sku is also set.
        String url;
        if (TextUtils.isEmpty(internalId)) {
            if (TextUtils.isEmpty(orderId)) {
                url = "https://api.groupbuy.example/v2/group_purchase/product/" + productSku;
            } else {
                url = "https://api.groupbuy.example/v2/group_purchase/detailbyorderid/" + orderId;
            }
        } else {
            url = "https://api.groupbuy.example/v2/group_purchase/detail/" + internalId;
        }
        HttpClient.request(this, url, null, new DetailCallback(this, internalId, orderId));
    }

    public void setProductSku(String productSku) {
        state.setProductSku(productSku);
    }

    public List<ImageView> getImages() {
        return state.getImages();
    }

    public void setImages(List<ImageView> images) {
        state.setImages(images);
    }

    public MyGrouponDetailBean getDetailBean() {
        return state.getDetailBean();
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    /**
     * The isRegistered check lets this be called more than once without registering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each CartNoticeEvent posted while the presenter is registered. Passes
     * the cart product count and the VIP price to the view.
     */
    @Subscribe()
    public void onHandleEvent(CartNoticeEvent event) {
        AppLogger.logWarning(tag, "详情页——购物车数据改变" + event.toString());
        view.updateCountdown(event.notice.getProductCount(), event.notice.productVipPrice);
    }
}
