/*
 * Display callbacks a balance presenter drives: store info, balance and detail text, empty and
 * error states, and switches for refresh, load-more and the empty view.
 */
package cn.jaldetor.payment.recharge.view;

import cn.jaldetor.vip.bean.StoreInfo;

public interface MyBalanceView {

  void showStoreInfo(StoreInfo storeInfo);

  void showBalance(String balance);

  void showBalanceDetail(String countText, String tips, String remark);

  void showNoData();

  void refreshBalance();

  void showError(String errMsg);

  void setLoadMoreEnabled(boolean enabled);

  void setEmptyViewVisible(boolean visible);

  void setRefreshEnabled(boolean enabled);
}
