/*
 * Holds one banner page's ImageView: createView builds it with center crop, and updateUI later
 * loads the banner image into it, so createView must run before updateUI.
 */
package cn.jaldetor.home.widget.banner.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.network.ImageLoader;

/**
 * One banner page: the banner's image, cropped to the page.
 */
public class BannerView {

    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void updateUI(Context context, int position, JaldeTorProduct.BannerEntity banner) {
        // Loads into the view made by createView; each holder serves one page.
        ImageLoader.loadImage(context, banner.getImage(), imageView);
    }
}
