package cn.jaldetor.home.view;

import android.content.Context;

import cn.jaldetor.home.bean.FragmentPagerItems;

/**
 * 首页 tab as HomePresenter and its callbacks drive it; implemented by HomeFragment.
 */
public interface HomeView {

    Context getViewContext();

    /** 定位开始 */
    void refreshAddress();

    void showLoading();

    /** 栏目加载失败: the retry view. */
    void showLoadError();

    /** 没有栏目 */
    void showEmpty();

    /** 栏目已加载 */
    void showContent();

    void setPagerItems(FragmentPagerItems pagerItems, int index);

    /** 黄色提示条 */
    void showNotice(boolean show, String content);

    /** 地址已确定 */
    void showChecked(boolean showToast, String successMsg);

    /** 定位失败 */
    void showExpanded(boolean showCityChange, String failReason);

    /** 上拉到底: the next channel. */
    void showNextPage();
}
