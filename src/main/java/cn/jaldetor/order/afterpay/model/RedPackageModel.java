/*
 * Loads the red-packet share data for one order and the share image for its poster, both through
 * EventBus. updateOrderId asks for the order detail, and the matching OrderDetailEvent hands the
 * red-packet data to the view. The view then calls requestAdImage, whose reply sets shareImageUrl.
 * The model registers itself on construction, so its owner must call unregisterEventBus when done.
 */
package cn.jaldetor.order.afterpay.model;

import cn.jaldetor.modelsupport.event.EventSocialReqData;
import cn.jaldetor.modelsupport.event.EventSocialResData;
import cn.jaldetor.modelsupport.event.base.BaseReqEvent;
import cn.jaldetor.order.afterpay.view.RedPackageShareListener;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.order.detail.event.OrderDetailEvent;
import cn.jaldetor.order.detail.interactor.OrderDetailInteractor;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class RedPackageModel {

    private String shareImageUrl;
    RedPackageShareListener view;
    /**
     * Action id of the last image request. Replies with another id are ignored, so only the newest
     * request can set shareImageUrl.
     */
    long actionId;
    private ShareInfo shareInfo;
    /** The order whose detail updateOrderId asked for. */
    private int orderId;

    public RedPackageModel(RedPackageShareListener view) {
        this.view = view;
        registerEventBus();
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    private void registerEventBus() {
        // The isRegistered checks let both methods be called more than once without a second
        // register or unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void updateOrderId(int orderId) {
        this.orderId = orderId;
        OrderDetailInteractor.getInstance().loadOrderDetail(orderId);
    }

    @Subscribe
    public void onHandleEvent(final OrderDetailEvent event) {
        // Only a successful detail of this model's own order is taken. The view is told before
        // shareInfo is stored.
        if (event != null && event.enabled && event.orderId == orderId && view != null
                && event.orderDetail != null && event.orderDetail.red_packet_share != null) {
            // Inside this callback getShareInfo still returns the earlier value, which is null on
            // the first load.
            view.onRedPackageLoaded(event.orderDetail.red_packet_share);
            shareInfo = event.orderDetail.red_packet_share.share_content;
        }
    }

    public void requestAdImage(String s) {
        AppLogger.logInfo("RedPackageModel", "getAdImageURL....");
        final EventSocialReqData reqSocialMediaData = new EventSocialReqData();
        actionId = reqSocialMediaData.getActionId();
        // Detail type 2 is stored in the request and checked again on the reply.
        reqSocialMediaData.setReqDetailType(2);
        reqSocialMediaData.setOriginUrl(s);
        reqSocialMediaData.setAdImgType(1);
        reqSocialMediaData.post();
    }

    @Subscribe
    public void onHandleEvent(EventSocialResData resSocialMediaData) {
        AppLogger.logInfo("RedPackageModel", "onHandleEvent....resSocialData:" + resSocialMediaData);

        if (resSocialMediaData != null && resSocialMediaData.getOriginReq() != null) {
            BaseReqEvent originReq = resSocialMediaData.getOriginReq();
            // Replies to other requests, or to requests of another detail type, leave
            // shareImageUrl as it is; so does a reply with no image result.
            if (actionId == originReq.getActionId()) {
                if (originReq.getReqDetailType() == 2) {
                    if (resSocialMediaData.getImgUrlRes() != null && resSocialMediaData.getImgUrlRes().getResult() != null) {
                        shareImageUrl = resSocialMediaData.getImgUrlRes().getResult().getShareImgUrl();
                    }
                }
            }

        }
    }

}
