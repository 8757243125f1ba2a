/*
 * Callbacks implemented by NationWideFragment for the nationwide screen: tab and state-layout
 * changes, location progress and results, the hint bar, and a host context.
 */
package cn.jaldetor.nationwide.view;

import android.content.Context;

import cn.jaldetor.home.bean.FragmentPagerItems;

public interface NationWideView {

    // 隐藏主标签栏
    void hideChannelTabs();

    // 显示主标签页
    void showChannels(FragmentPagerItems pagerItems, int initiPostion);

    void showLoading();

    void showEmpty();

    void ensureProgressDialog();

    Context getHostContext();

    void showLocating();

    void onLocationSuccess(boolean manuSelect, String deliveryCode);

    void onLocationFailed(boolean manuSelect, String errorMsg);

    void showSnackBar(boolean isNetValue, String hintTxt);

}
