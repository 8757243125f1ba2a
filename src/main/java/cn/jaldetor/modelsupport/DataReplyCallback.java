package cn.jaldetor.modelsupport;

import cn.jaldetor.modelsupport.event.EventProductResData;
import cn.jaldetor.modelsupport.event.EventSocialResData;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.modelsupport.event.bean.SocialBeans;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

/**
 * Fills a reply event from a body whose code is 0 (success true) and posts it. Only a product
 * detail's asker tells a failure apart (by success), so only a detail reply is posted on failure;
 * the other askers hear only of data.
 */
class DataReplyCallback extends HttpClient.RequestCallback {

    final Object reply;

    DataReplyCallback(Object reply) {
        this.reply = reply;
    }

    private void fill(String body) {
        if (reply instanceof EventProductResData) {
            EventProductResData res = (EventProductResData) reply;
            if (res.getOriginReq().getReqDetailType() == 1) {
                res.setToGetPreSaleListRes(JSON.parseObject(body, ProductBeans.GetPreSaleListRes.class));
            } else {
                res.setPreSaleProductDetail(JSON.parseObject(body, ProductBeans.PreSaleProductDetail.class));
            }
        } else {
            EventSocialResData res = (EventSocialResData) reply;
            if (res.getOriginReq().getReqDetailType() == 1) {
                res.setInviteFriendsInfo(JSON.parseObject(body, SocialBeans.InviteFriendsInfo.class));
            } else {
                res.setImgUrlRes(JSON.parseObject(body, SocialBeans.ShareImgRes.class));
            }
        }
    }

    private void post(boolean success) {
        if (reply instanceof EventProductResData) {
            EventProductResData res = (EventProductResData) reply;
            if (!success && res.getOriginReq().getReqDetailType() != 2) return;
            res.setSuccess(success);
        } else {
            if (!success) return;
            ((EventSocialResData) reply).setSuccess(true);
        }
        EventBus.getDefault().post(reply);
    }

    @Override
    public void onSuccess(String body) {
        boolean success = false;
        try {
            JSONObject json = JSON.parseObject(body);
            if (json != null && json.getIntValue("code") == 0) {
                fill(body);
                success = true;
            }
        } catch (Exception e) {
            AppLogger.logException(DataHelper.TAG, e);
        }
        post(success);
    }

    @Override
    public void onErrorCode(int code) {
        post(false);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        post(false);
    }
}
