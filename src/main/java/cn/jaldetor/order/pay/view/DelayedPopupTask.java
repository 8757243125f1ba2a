package cn.jaldetor.order.pay.view;

// Continues to the next page once the uploading dialog has been shown for a while.
class DelayedPopupTask implements Runnable {
    final OrderPayActivity activity;
    DelayedPopupTask(OrderPayActivity a) {
        this.activity = a;
    }
    @Override
    public void run() {
        // navigateAfterPay skips a finishing page, so a late run opens nothing.
        activity.navigateAfterPay();
    }
}
