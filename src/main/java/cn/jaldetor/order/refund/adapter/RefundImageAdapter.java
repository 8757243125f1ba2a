/*
 * Display-only grid adapter for images addressed by URL in an ImageListContract presenter's list,
 * with no add tile and no delete badge. Each bind requests a scaled URL built from the item's url
 * and its getScale for the current tile size. updateColumns recomputes a square tile width from
 * the screen width captured at construction, and views bound afterwards use it.
 */
package cn.jaldetor.order.refund.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.order.refund.presenter.ImageListContract;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.ScreenUtils;

public class RefundImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private int itemSize;
    private int screenWidth;
    private FrameLayout.LayoutParams itemLayoutParams;
    private ImageListContract presenter;
    private Context context;

    public RefundImageAdapter(Context context, ImageListContract presenter) {
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
        this.context = context;
        itemSize = ScreenUtils.dpToPx(72);
        // The screen width is read once here and reused by every later updateColumns call.
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        // Unlike PhotoAdapter, there is no null check here, so the presenter's list must be
        // non-null whenever the grid asks for its count.
        return presenter.getImages().size();
    }

    public ItemImage getItemAt(int position) {
        return presenter.getImages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_refund_image, parent, false);
            holder = new ImageHolder();

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_refund_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        final ItemImage item = getItemAt(position);
        // Layout params are applied on every bind, so recycled views take the latest column width.
        holder.imageView.setLayoutParams(itemLayoutParams);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The URL is scaled for itemSize, which is 72dp by default or the tile width after
        // updateColumns.
        ImageLoader.loadDefaultImage(context, BuyLimitChecker.buildScaledUrl(item.url,item.getScale(itemSize)),holder.imageView);

        return convertView;
    }

    public void updateColumns(int columns){
        // Gaps are 10dp between columns and the tiles get no margins. For example, with a 1080px
        // screen, dpToPx(10) giving 30, and 3 columns, each tile is (1080 - 30*2)/3 = 340px.
        // columns must be at least 1.
        int width = (screenWidth - ScreenUtils.dpToPx(2 * 5) * (columns - 1)) / columns;
        itemSize = width;
        itemLayoutParams = new FrameLayout.LayoutParams(width, width);
        itemLayoutParams.gravity = Gravity.CENTER;
    }

    private static  class ImageHolder {
        private ImageView imageView;
    }


}
