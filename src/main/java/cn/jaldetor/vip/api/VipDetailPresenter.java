/*
 * Requests the member detail data through requestWithOptions with null params and options, and
 * routes the response through VipDetailHandler to a VipDetailCallback; cancel uses the same tag.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.vip.bean.VIPTabInfo;
import cn.jaldetor.vip.view.ShareCodeView;

public class VipDetailPresenter {

    /**
     * The class simple name, so all instances share this tag.
     */
    private String tag = getClass().getSimpleName();
    VipDetailCallback callback;

    public VipDetailPresenter(VipDetailCallback callback) {
        this.callback = callback;
    }

    public void loadDetail() {
        HttpClient.requestWithOptions(tag, "https://vip-api.example/web20/user/memberShip/detail.do", null, null, new VipDetailHandler(this));
    }

    public void cancel() {
        HttpClient.cancel(tag);
    }

    /**
     * onNetworkError and showError (601, needs a bound phone, from ShareCodeView) are called by the handler.
     */
    public interface VipDetailCallback extends ShareCodeView {
        void onDetailLoaded(VIPTabInfo vipInfo);
        void onNetworkError();
        void onLoadFailed(String message);
    }
}
