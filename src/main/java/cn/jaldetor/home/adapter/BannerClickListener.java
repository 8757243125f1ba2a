/*
 * Opens the tapped banner. The entry at the clicked index comes from the same list the banner
 * pages were built from. It is passed to BuyLimitChecker.handleBannerClick along with the owning
 * activity, the channel id and the fixed "banner_2" argument.
 */
package cn.jaldetor.home.adapter;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.widget.banner.listener.OnItemClickListener;
import cn.jaldetor.util.BuyLimitChecker;

import java.util.List;

class BannerClickListener implements OnItemClickListener {
    final ProductAdapter owner;
    final List<JaldeTorProduct.BannerEntity> list;
    final String channelId;

    BannerClickListener(ProductAdapter owner, List<JaldeTorProduct.BannerEntity> list, String channelId) {
        this.owner = owner;
        this.list = list;
        this.channelId = channelId;
    }

    @Override
    public void onItemClick(int position) {
        JaldeTorProduct.BannerEntity banner = list.get(position);
        BuyLimitChecker.handleBannerClick(banner, owner.activity, channelId, "banner_2");
    }
}
