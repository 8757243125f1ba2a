package cn.jaldetor.modelsupport;

import cn.jaldetor.modelsupport.event.EventProductReqData;
import cn.jaldetor.modelsupport.event.EventProductResData;
import cn.jaldetor.modelsupport.event.EventSocialReqData;
import cn.jaldetor.modelsupport.event.EventSocialResData;
import cn.jaldetor.network.HttpClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Answers the data requests that models post on the EventBus (EventProductReqData,
 * EventSocialReqData): it asks the server and posts the reply event, which carries the request
 * (see DataReplyCallback).
 */
public class DataHelper {
    static final String TAG = "DataHelper";

    static final String PRESALE_LIST_URL = "https://api.grocery.example/v1/product/get_presale_list";
    static final String PRESALE_DETAIL_URL = "https://api.grocery.example/v1/product/get_presale_detail";
    static final String INVITE_INFO_URL = "https://api.grocery.example/v1/invite/info";
    static final String SHARE_IMAGE_URL = "https://api.grocery.example/v1/share/image";

    private static DataHelper instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new DataHelper();
            EventBus.getDefault().register(instance);
        }
    }

    /** Type 1: a page of the presale list; type 2: one presale product's detail. */
    @Subscribe
    public void onHandleEvent(EventProductReqData req) {
        EventProductResData res = new EventProductResData(req);
        if (req.getReqDetailType() == 1) {
            HttpClient.request(TAG, PRESALE_LIST_URL,
                    HttpClient.buildParams("page", String.valueOf(req.getToGetPage())), new DataReplyCallback(res));
        } else if (req.getReqDetailType() == 2) {
            HttpClient.request(TAG, PRESALE_DETAIL_URL,
                    HttpClient.buildParams("sku", req.getProductSku()), new DataReplyCallback(res));
        }
    }

    /** Type 1: the invite page's data; type 2: the share picture made for originUrl. */
    @Subscribe
    public void onHandleEvent(EventSocialReqData req) {
        EventSocialResData res = new EventSocialResData(req);
        if (req.getReqDetailType() == 1) {
            HttpClient.request(TAG, INVITE_INFO_URL, null, new DataReplyCallback(res));
        } else if (req.getReqDetailType() == 2) {
            HttpClient.request(TAG, SHARE_IMAGE_URL, HttpClient.buildParams("origin_url", req.getOriginUrl(),
                    "ad_img_type", String.valueOf(req.getAdImgType())), new DataReplyCallback(res));
        }
    }
}
