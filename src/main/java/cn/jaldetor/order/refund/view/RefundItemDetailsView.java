/*
 * View contract a presenter drives to show item details, loading or empty.
 */
package cn.jaldetor.order.refund.view;

import cn.jaldetor.order.refund.bean.RefundItemDetailsRes;

public interface RefundItemDetailsView {

    void showLoading();

    void showItemDetails(RefundItemDetailsRes detail);

    void showEmpty();
}
