package cn.jaldetor.home.widget.banner.view;

/**
 * Makes one page holder (a BannerView) per banner page.
 */
public interface BannerHolderFactory {
    Object createHolder();
}
