/*
 * Handles one page of the user's group list for MyGrouponListPresenter. The requested page is kept
 * so failures can be reported differently for a refresh (page 0) and for a load-more. A successful
 * body sets pageNo, pages and totalCount in the state, then replaces or appends the group list
 * depending on the page numbers the server reports.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.groupon.bean.MyGrouponListBean;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Request;

class MyGrouponListCallback extends JaldeTorRequestCallback {
    final MyGrouponListPresenter presenter;
    final int page;

    MyGrouponListCallback(MyGrouponListPresenter presenter, int page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onErrorCode(int reason) {
        // Only the binding-required code shows the network error view. Any other code shows a
        // toast and ends the refresh.
        if (reason != HttpClient.CODE_BINDING_REQUIRED) {
            AppUtils.showToast("网络连接出错");
            presenter.view.onRefreshDone();
        } else {
            presenter.view.showNetworkError();
        }
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        if (page == 0) {
            presenter.view.onRefreshDone();
        } else {
            AppUtils.showToast("操作失败，请稍后再试");
            presenter.view.hideLoadingView();
        }
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jObject = JSONObject.parseObject(content);
            int pageNo = jObject.getIntValue("page_no");
            presenter.state.setPageNo(pageNo);
            int pages = jObject.getIntValue("pages");
            presenter.state.setPages(pages);
            int counts = jObject.getIntValue("counts");
            presenter.state.setTotalCount(counts);
            List<MyGrouponListBean.GroupListBean> beans = JSONArray.parseArray(jObject.getString("group_list"), MyGrouponListBean.GroupListBean.class);
            // With pages 0, the list is replaced and onLoadMore is called. Otherwise a server
            // page_no above 0 appends; for example, page_no 2 of 5 appends and updates the pager.
            // A page_no of 0 replaces the list and refreshes it. Missing fields read as 0.
            if (pages == 0) {
                presenter.state.setGroupList(beans);
                presenter.view.onLoadMore();
            } else if (pageNo > 0) {
                presenter.state.appendGroupList(beans);
                presenter.view.hideLoadingView();
                presenter.view.updatePage(pageNo, pages);

            } else {
                presenter.state.setGroupList(beans);
                presenter.view.refreshProducts();
                presenter.view.updatePage(pageNo, pages);
            }
        } catch (Exception e) {
            // Parse failures are reported the same way as network failures, split on the requested
            // page.
            if (page == 0) {
                presenter.view.onRefreshDone();
            } else {
                AppUtils.showToast("操作失败，请稍后再试");
                presenter.view.hideLoadingView();
            }
        }
    }
}
