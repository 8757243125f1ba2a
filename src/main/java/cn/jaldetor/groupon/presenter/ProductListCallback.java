/*
 * Handles the groupon product list response. It parses the body into a GrouponListBean, stores it
 * in the presenter's state, then refreshes and shows the items. Empty bodies, parse failures,
 * error codes and network failures all hide the progress indicator as well.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.groupon.bean.GrouponListBean;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class ProductListCallback extends JaldeTorRequestCallback {
    final GrouponProductPresenter presenter;

    ProductListCallback(GrouponProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int reason) {
        super.onErrorCode(reason);
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        presenter.view.hideProgress();
    }

    @Override
    public void onSuccess(String content) {
        if (FormatUtils.isEmptyText(content)) {
            presenter.view.hideProgress();
        } else {
            GrouponListBean listBean;
            // Only the parse is inside the try, and the early return keeps a failed parse from
            // replacing the stored bean.
            try {
                listBean = JSON.parseObject(content, GrouponListBean.class);
            } catch (Exception e) {
                presenter.view.hideProgress();
                return;
            }

            presenter.model.setListBean(listBean);
            presenter.view.refreshItems();
            presenter.view.showItems(presenter.model.getProducts());
            presenter.view.hideProgress();
        }
    }
}
