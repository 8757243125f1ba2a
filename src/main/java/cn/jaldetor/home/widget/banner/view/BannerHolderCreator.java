package cn.jaldetor.home.widget.banner.view;

/**
 * BannerHolderFactory under the name the wallet header uses.
 */
public interface BannerHolderCreator extends BannerHolderFactory {
}
