/*
 * Supplies banner page holders; each call to create or createHolder returns a new BannerView, so
 * no holder is shared between pages.
 */
package cn.jaldetor.home.adapter;

import cn.jaldetor.home.widget.banner.view.BannerHolderFactory;
import cn.jaldetor.home.widget.banner.view.BannerView;

class BannerHolderCreator implements BannerHolderFactory {
    final ProductAdapter owner;

    BannerHolderCreator(ProductAdapter owner) {
        this.owner = owner;
    }

    public Object create() {
        return createHolder();
    }

    public BannerView createHolder() {
        return new BannerView();
    }
}
