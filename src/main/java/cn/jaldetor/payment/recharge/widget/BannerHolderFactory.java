/*
 * Gives the banner a new BannerView each time it asks for a page holder, and keeps the header it
 * was built with in a field.
 */
package cn.jaldetor.payment.recharge.widget;

import cn.jaldetor.home.widget.banner.view.BannerHolderCreator;
import cn.jaldetor.home.widget.banner.view.BannerView;

class BannerHolderFactory implements BannerHolderCreator {
    final BalanceHeaderLayout header;

    BannerHolderFactory(BalanceHeaderLayout balanceHeaderLayout) {
        header = balanceHeaderLayout;
    }

    @Override
    public Object createHolder() {
        return createView();
    }

    public BannerView createView() {
        return new BannerView();
    }
}
