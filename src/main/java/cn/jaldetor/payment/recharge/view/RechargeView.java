/*
 * Callbacks a recharge presenter uses for loading and payment outcomes.
 */
package cn.jaldetor.payment.recharge.view;

public interface RechargeView {

  void showLoading();

  void hideLoading();

  void onRechargeFailed(String msg);

  void onRechargeSuccess();

  void onPayCancelled();

  void onPayError();
}
