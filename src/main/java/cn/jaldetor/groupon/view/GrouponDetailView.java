/*
 * Contract the groupon detail screen implements for its presenter: loading and error states, the
 * detail and share text, a two-part countdown, and access to the join, invite and share buttons.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.groupon.bean.MyGrouponDetailBean;

public interface GrouponDetailView {

    void showLoading();

    void showDetail(MyGrouponDetailBean detail);

    void updateCountdown(int first, int second);

    void hideLoading();

    void showShareInfo(String title, String content);

    void showError();

    View getJoinButton();

    View getInviteButton();

    View getShareButton();
}
