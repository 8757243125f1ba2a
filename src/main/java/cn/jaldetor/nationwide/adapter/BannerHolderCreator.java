/*
 * Supplies the banner widget with a new BannerView each time it asks for a page holder.
 */
package cn.jaldetor.nationwide.adapter;

import cn.jaldetor.home.widget.banner.view.BannerHolderFactory;
import cn.jaldetor.home.widget.banner.view.BannerView;

class BannerHolderCreator implements BannerHolderFactory {
    final NationWideProductListAdapter adapter;

    BannerHolderCreator(NationWideProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public BannerView createHolder() {
        return new BannerView();
    }
}
