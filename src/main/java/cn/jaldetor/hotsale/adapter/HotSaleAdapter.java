/*
 * Backs the hot-sale product list. Each row is inflated once, and its child views are cached in a
 * ViewHolder stored under the R.string.randomKey tag. Every bind fills the name, subtitle, price,
 * play badge and image for the item at that position. The plain view tag is reset to the row
 * position on every bind, which HotSaleListFragment uses to find rows by position and call
 * ViewHolder.recycle. Items change only through updateItems, and the caller must call
 * notifyDataSetChanged afterwards.
 */
package cn.jaldetor.hotsale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.MryxBaseAdapter;
import cn.jaldetor.hotsale.widget.PositionImageView;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class HotSaleAdapter extends MryxBaseAdapter {
	/**
	 * updateItems adds the elements of the caller's list here, so later additions to or removals
	 * from that list do not appear in the adapter.
	 */
	private List<ProductBeans.PreSaleListItem> items = new ArrayList<ProductBeans.PreSaleListItem>();
	AbsListView listView;

	public HotSaleAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the items when ifAdd is false and appends otherwise; a null listData with ifAdd
	 * false leaves the list empty.
	 */
	public void updateItems(List<ProductBeans.PreSaleListItem> listData, boolean ifAdd) {
		if (!ifAdd) {
			items.clear();
		}
		if (listData != null) {
			items.addAll(listData);
		}
	}

	public void setListView(AbsListView listview) {
		this.listView = listview;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public static class ViewHolder {
		PositionImageView positionImage;
		ImageView image;
		TextView nameView;
		TextView subTitleView;
		TextView priceView;

		View playButton;

		/**
		 * Asks the positioned image to update its position; HotSaleListFragment.trackScroll calls
		 * this for each visible row during scrolling.
		 */
		public void recycle() {
			if (positionImage != null) {
				positionImage.updateImagePosition();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLogger.logInfo("HotSaleAdapter", "getView...");
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hotsale_layout,
					parent, false);
			ViewHolder holder = new ViewHolder();
			holder.positionImage = (PositionImageView) convertView
					.findViewById(R.id.scrolliv);
			holder.image = holder.positionImage.getImageView();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.subTitleView = (TextView) convertView
					.findViewById(R.id.tv_subTitle);
			holder.playButton = convertView.findViewById(R.id.iv_play_btn);
			convertView.setTag(R.string.randomKey, holder);
		}
		// The position tag is set on every bind, reused views included, so
		// findViewWithTag(position) in HotSaleListFragment returns the row that now shows that
		// position.
		convertView.setTag(position);
		ViewHolder holder = (ViewHolder) convertView
				.getTag(R.string.randomKey);

		ProductBeans.PreSaleListItem item = (ProductBeans.PreSaleListItem) getItem(position);
		
		// img_type 1 shows the play badge; any other value hides it.
		if(item.getImg_type() == 1){
			holder.playButton.setVisibility(View.VISIBLE);
		}else{
			holder.playButton.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(item.getName());
		holder.priceView.setText("￥ " +FormatUtils.formatYuan(item.getVip_price()));
		holder.subTitleView.setText(item.getSubtitle());
		
		ImageLoader.loadDefaultImage(parent.getContext(),
				item.getImage(), holder.image);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.positionImage
				.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(context);
		// Dividing before multiplying truncates: a 1080 px screen gives 360 * 4 = 1440, and 1081
		// px also gives 1440.
		int height = width / 3 * 4;
		params.width = width;
		params.height = height;

		// The image is told the list height only after setListView has been called; until then the
		// height is not set here.
		if (listView != null) {
			holder.positionImage.setOutBoxH(listView.getHeight());
		}

		return convertView;
	}
}
