/*
 * Supplies the product thumbnails for one order row: each position's URL is loaded through
 * ImageLoader into that row's ImageView, using the activity. A null list is replaced with an empty
 * one, so the strip shows no items instead of failing.
 */
package cn.jaldetor.order.myorder.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.network.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ViewHolder> {

  private LayoutInflater inflater;
  private List<String> imageUrls;
  private Activity activity;

  public ProductImageAdapter(Activity activity, List<String> imageUrls) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_my_order_produc_imgs, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // The ImageView is found once per holder here, so binding only has to load the image.
    holder.imageView = (ImageView) view.findViewById(R.id.tv_my_order_product_img);
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Position always lies in 0..size-1, because getItemCount reports the size of this same list.
    ImageLoader.loadImageInActivity(activity, imageUrls.get(position), holder.imageView);
  }

  @Override
  public int getItemCount() {
    return imageUrls.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Private, yet set by the outer adapter in onCreateViewHolder, which Java allows between
     * nested and outer classes.
     */
    private ImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

}
