package cn.jaldetor.order.detail.presenter;

/**
 * The reply to 拒收: handled as the cancel reply is, with its own success text.
 */
class DeclinedReasonCallback extends CancelOrderCallback {

    DeclinedReasonCallback(OrderDetailPresenter presenter) {
        super(presenter, "拒收成功");
    }
}
