/*
 * Supplies banner holders to the banner widget. Each createHolder call goes through
 * createBannerItem, which builds a new BannerView, so items never share a holder.
 */
package cn.jaldetor.groupon.view;

import cn.jaldetor.home.widget.banner.view.BannerHolderFactory;
import cn.jaldetor.home.widget.banner.view.BannerView;

class GrouponBannerFactory implements BannerHolderFactory {
    final GrouponProductFragment fragment;

    GrouponBannerFactory(GrouponProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object createHolder() {
        return createBannerItem();
    }

    public BannerView createBannerItem() {
        return new BannerView();
    }
}
