/*
 * Grid adapter that reads its items live from an ImageListContract presenter instead of holding
 * its own list. Each item is either a local image file with a delete badge or the add-photo tile,
 * told apart by ItemImage.isAddButton. A delete tap opens a confirmation dialog whose buttons run
 * ConfirmDeleteListener and CancelDeleteListener, and the add tile calls back into the presenter.
 * updateColumns resizes the square tiles for a column count, and only views bound afterwards pick
 * up the new size.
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
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

public class PhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	private int itemSize;
	private FrameLayout.LayoutParams itemLayoutParams;
	ImageListContract presenter;
	Context context;

	/**
	 * Until updateColumns runs, images load at 72dp and tiles fill their parent.
	 */
	public PhotoAdapter(Context context, ImageListContract presenter) {
		this.presenter = presenter;
		inflater = LayoutInflater.from(context);
		this.context = context;
		itemSize = ScreenUtils.dpToPx(72);
		itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of throwing.
		return presenter.getImages() == null ? 0 : presenter.getImages().size();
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
		PhotoHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_selected_photo, parent, false);
			holder = new PhotoHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_selected_photo);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.btn_delete_selected_photo);

			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}

		final ItemImage item = getItemAt(position);
		// Layout params are applied on every bind, so recycled views pick up the latest
		// updateColumns size.
		holder.imageView.setLayoutParams(itemLayoutParams);
		if (!item.isAddButton) {
			ImageLoader.loadImageFromFile(context,new File(item.path),holder.imageView,itemSize);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Clears any add-tile listener left on a recycled view.
			holder.imageView.setOnClickListener(null);
			// A new listener on each bind captures this tile's current position.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(position));
			AppLogger.logWarning("photo", "get view" + item.path);
		} else {
			// The add tile shows the drawable centred without scaling, and its delete badge is
			// hidden.
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageLoader.loadImageResource(context,R.drawable.btn_add_img,holder.imageView);
			holder.deleteButton.setVisibility(View.GONE);
			holder.imageView.setOnClickListener(new AddPhotoClickListener(this));
			AppLogger.logWarning("photo", "get view none");
		}

		return convertView;
	}
	public void updateColumns(int columns){
		// Tiles share the screen width after a 20dp gap between each pair of columns. For example,
		// with a 1080px screen, dpToPx(20) giving 60, and 4 columns, the width is (1080 - 60*3)/4
		// = 225px. columns must be at least 1.
		int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(5 * 4) * (columns - 1)) / columns;
		itemSize = width;
		itemLayoutParams = new FrameLayout.LayoutParams(width, width);
		// Each tile is centred with a 4dp margin on every side.
		itemLayoutParams.gravity = Gravity.CENTER;
		int margin = ScreenUtils.dpToPx(4);
		itemLayoutParams.setMargins(margin, margin, margin, margin);
	}

	/**
	 * The adapter and position fields are package-visible so that ConfirmDeleteListener and
	 * CancelDeleteListener can read them.
	 */
	class DeleteClickListener implements View.OnClickListener{
		final PhotoAdapter adapter = PhotoAdapter.this;
		int position;
		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			ConfirmDialog cancelTip = new ConfirmDialog(context, "确定要删除该图片吗？", "确认",
					"取消", new ConfirmDeleteListener(this), new CancelDeleteListener(this));
			cancelTip.show();
			NBSEventTraceEngine.onClickEventExit();
		}
	}


	/**
	 * Cached on the row's tag so that a recycled row skips the findViewById lookups.
	 */
	private static  class PhotoHolder {
		private ImageView imageView;
		private ImageView deleteButton;
	}


}
