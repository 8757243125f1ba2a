/*
 * Contract for the groupon list screen. It also serves as a cart badge host and covers progress,
 * pull refresh, the empty state, showing items and messages.
 */
package cn.jaldetor.groupon.view;

import android.content.Context;

import cn.jaldetor.groupon.bean.GrouponItemBean;
import cn.jaldetor.home.view.CartBadgeHost;

import java.util.List;

public interface GrouponListView extends CartBadgeHost {
    Context getContext();

    void hideProgress();

    void refreshItems();

    void showEmpty();

    void showItems(List<GrouponItemBean> items);

    void showMessage(String message);

    void showProgress();

    void stopRefresh();
}
