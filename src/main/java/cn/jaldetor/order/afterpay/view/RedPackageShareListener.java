/*
 * Callback through which the model hands loaded red-packet data to its screen.
 */
package cn.jaldetor.order.afterpay.view;

import cn.jaldetor.order.detail.bean.RedPackageShare;

public interface RedPackageShareListener {
    void onRedPackageLoaded(RedPackageShare redPackageShare);
}
