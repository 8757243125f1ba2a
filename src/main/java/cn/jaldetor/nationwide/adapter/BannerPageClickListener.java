/*
 * Turns a tap on a group banner page into a banner action. The page position indexes the same
 * banner list that was given to the banner, and BuyLimitChecker handles the entry with the
 * adapter's activity, the source string and a fixed banner_2 label.
 */
package cn.jaldetor.nationwide.adapter;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.widget.banner.listener.BannerClickListener;
import cn.jaldetor.util.BuyLimitChecker;

import java.util.List;

class BannerPageClickListener implements BannerClickListener {
    final List<JaldeTorProduct.BannerEntity> holderContent;
    final String source;
    final NationWideProductListAdapter adapter;

    BannerPageClickListener(NationWideProductListAdapter adapter, List<JaldeTorProduct.BannerEntity> holderContent, String source) {
        this.adapter = adapter;
        this.holderContent = holderContent;
        this.source = source;
    }

    @Override
    public void onItemClick(int position) {
        BuyLimitChecker.handleBannerClick(holderContent.get(position), adapter.activity, source, "banner_2");
    }
}
