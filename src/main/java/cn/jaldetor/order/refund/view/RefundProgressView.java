/*
 * View contract the progress presenter drives: loading, loaded detail, or error.
 */
package cn.jaldetor.order.refund.view;

import cn.jaldetor.order.refund.bean.RefundProgressDetail;

/**
 * 售后进度查询视图接口
 */
public interface RefundProgressView {

    void showLoading();

    void showProgressDetail(RefundProgressDetail detail);

    void showError();
}
