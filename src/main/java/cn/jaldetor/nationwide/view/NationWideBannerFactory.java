/*
 * Banner holder factory whose createHolder builds a new BannerView on every call, so no holder
 * instance is handed out twice.
 */
package cn.jaldetor.nationwide.view;

import cn.jaldetor.home.widget.banner.view.BannerHolderFactory;
import cn.jaldetor.home.widget.banner.view.BannerView;

class NationWideBannerFactory implements BannerHolderFactory {

    final NationWideProductFragment productFragment;

    NationWideBannerFactory(NationWideProductFragment productFragment) {
        this.productFragment = productFragment;
    }

    @Override
    public BannerView createHolder() {
        return new BannerView();
    }
}
