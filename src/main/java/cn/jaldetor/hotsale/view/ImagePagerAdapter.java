/*
 * Pager adapter that builds one page per instruction in the list and keeps built pages in the
 * activity's imageViews list, so a page scrolled away and back is reattached rather than rebuilt.
 * The page view itself is the key returned from instantiateItem, which isViewFromObject compares
 * by identity.
 */
package cn.jaldetor.hotsale.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.application.R;
import cn.jaldetor.hotsale.widget.GyroscopeImageView;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    final HotSaleDetailActivity activity;
    final List items;

    ImagePagerAdapter(HotSaleDetailActivity a, List l) {
        this.activity = a;
        this.items = l;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogger.logInfo("HotSaleDetailActivity", "instantiateItem...position:" + position);
        View contentView;
        // A cached view at this index is reused; otherwise the page is inflated, both image URLs
        // start loading into its gyroscope view, its description is filled, and it is appended to
        // the cache.
        if (activity.imageViews.size() > position) {
            contentView = activity.imageViews.get(position);
        } else {
            contentView = activity.inflater.inflate(R.layout.item_view_pager_image, null);
            GyroscopeImageView gView = (GyroscopeImageView) contentView.findViewById(R.id.gy_image_view);
            View v = contentView.findViewById(R.id.v_pro_desc);
            ProductBeans.Instruction instruction = (ProductBeans.Instruction) items.get(position);
            activity.loadGyroImages(instruction.getBlur_image(), instruction.getImage(), gView);
            activity.fillInstruction(v, instruction);
            activity.imageViews.add(contentView);
        }
        container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; it stays in the cache for reuse.
        container.removeView(activity.imageViews.get(position));
    }
}
