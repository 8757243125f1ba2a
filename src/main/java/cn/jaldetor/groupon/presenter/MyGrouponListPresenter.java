/*
 * Loads the user's own group list page by page and polls order status through a polling task.
 * loadPage sends the page number, and MyGrouponListCallback updates the shared state and the view.
 * loadNextPage asks for the page after the last one the server reported. While the loading flag is
 * set, each polling tick selects a view tab. ErrorEvent handling updates the tab title.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.groupon.bean.MyGrouponListBean;
import cn.jaldetor.groupon.model.MyGrouponListState;
import cn.jaldetor.groupon.view.GrouponProductView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.detail.event.ErrorEvent;
import cn.jaldetor.order.myorder.polling.PollingTask;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

public class MyGrouponListPresenter extends BasePresenter {
    private final String tag = getClass().getSimpleName();

    GrouponProductView view;
    MyGrouponListState state;
    private PollingTask orderListener = new MyOrderListener(this);

    public MyGrouponListPresenter(GrouponProductView view) {
        this.state = new MyGrouponListState();
        this.view = view;
    }

    public List<MyGrouponListBean.GroupListBean> getGroupList() {
        return state.getGroupList();
    }

    public void loadNextPage() {
        // Uses the page number the server reported. If page_no 3 arrived last, this requests 4;
        // before any response pageNo is 0, so this requests 1.
        loadPage(state.getPageNo() + 1);
    }

    public void loadPage(int page) {
        String url = "https://api.groupbuy.example/v2/group_purchase/list";
        Map<String, String> params = HttpClient.buildParams("page", "" + page);
        // Page 0 counts as a refresh and shows no progress dialog.
        if (page != 0) {
            view.ensureProgressDialog();
        }
        HttpClient.request(this, url, params, new MyGrouponListCallback(this, page));
    }

    public void registerOrderListener() {
        orderListener.start();
    }

    public void unregisterOrderListener() {
        orderListener.stop();
    }

    public void notifyOrderStatus(int count) {
        orderListener.setCount(count);
    }

    public boolean isOrderListening() {
        return orderListener.isRunning();
    }

    public boolean isLoading() {
        return state.isLoading();
    }

    public int getTotalCount() {
        return state.getTotalCount();
    }

    /**
     * This flag gates MyOrderListener, whose ticks select a tab only while it is true.
     */
    public void setLoading(boolean loading) {
        state.setLoading(loading);
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    @Subscribe
    public void onHandleEvent(ErrorEvent errorEvent) {
        AppLogger.logInfo(tag, "onHandleEvent eventOrderStatus is " + errorEvent);
        view.showTabTitle(errorEvent.errorCode, errorEvent.errorMessage);
    }
}
