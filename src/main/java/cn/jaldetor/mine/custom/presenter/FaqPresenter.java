/*
 * Starts the FAQ request and routes its result, through a FaqCallback, to the FaqView it was built
 * with. The view field is package-private so the callback can reach it.
 */
package cn.jaldetor.mine.custom.presenter;

import cn.jaldetor.mine.custom.bean.FAQGetDataResItem;
import cn.jaldetor.network.HttpClient;

import java.util.List;

public class FaqPresenter {
    FaqView view;

    public FaqPresenter(FaqView view) {
        this.view = view;
    }

    public void loadFaq(){
        HttpClient.request("FAQPresenter", "http://service.example/servicehelp", null, new FaqCallback(this));
    }

    public static interface FaqView {
        void onLoadError();
        void onFaqLoaded(List<FAQGetDataResItem> faqDatas);
        void onRequestFailure();
    }
}
