package cn.jaldetor.modelsupport.event;

import cn.jaldetor.modelsupport.event.base.BaseReqEvent;

/**
 * 邀请与分享请求: type 1 the invite page's data, type 2 the share picture made from originUrl
 * (adImgType picks the picture's kind).
 */
public class EventSocialReqData extends BaseReqEvent {

    private String originUrl;
    private int adImgType;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public int getAdImgType() {
        return adImgType;
    }

    public void setAdImgType(int adImgType) {
        this.adImgType = adImgType;
    }
}
