/*
 * Lists the user's own groupons from MyGrouponListPresenter.getGroupList(), read afresh on every
 * count and lookup. getView inflates or recycles a row and hands it to bindItem, which fills the
 * image, time, status and price and wires up the clicks. A running group shows an invite button
 * whose tag carries its ShareInfo for ShareClickListener. Any other group shows a detail button
 * instead. In both cases the image and content area open the detail screen through
 * GroupListClickListener. showShareDialog, reached from ShareClickListener, builds the share
 * dialog and reports picks through ShareDialogListener.
 */
package cn.jaldetor.groupon.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.bean.MyGrouponListBean;
import cn.jaldetor.groupon.presenter.MyGrouponListPresenter;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.util.FormatUtils;

import java.util.HashMap;
import java.util.List;

public class MyGrouponListAdapter extends BaseAdapter {
    /**
     * Package-visible so GroupListClickListener and ShareDialogListener can start screens and log
     * events with it.
     */
    final Activity activity;
    private final String className = this.getClass().getSimpleName();

    private LayoutInflater inflater;

    private MyGrouponListPresenter presenter;

    private int redColor;
    private int blackColor;

    private String currencySymbol;

    /**
     * Maps an item's type to its status text; any type besides RUNNING, SUCCESS and FAILED looks
     * up null, which concatenates as "null".
     */
    private HashMap<String, String> statusLabels = new HashMap<>();

    private int redPriceColor;

    private int darkTextColor;

    @Override
    public Object getItem(int position) {
        return getGroupAt(position);
    }

    public MyGrouponListAdapter(Activity activity, MyGrouponListPresenter presenter) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.presenter = presenter;
        blackColor = this.activity.getResources().getColor(R.color.black);
        redColor = this.activity.getResources().getColor(R.color.red_ff);
        currencySymbol = this.activity.getResources().getString(R.string.RMB);


        statusLabels.put("RUNNING", "拼团中");
        statusLabels.put("SUCCESS", "拼团成功");
        statusLabels.put("FAILED", "拼团失败");

        redPriceColor = this.activity.getResources().getColor(R.color.color_ff2741);
        darkTextColor = this.activity.getResources().getColor(R.color.black_262626);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    public MyGrouponListBean.GroupListBean getGroupAt(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_groupon, parent, false);
            holder = new ItemViewHolder();
            holder.contentContainer = convertView.findViewById(R.id.ll_my_order_content_container);
            holder.productImage = (ImageView) convertView.findViewById(R.id.tv_my_order_product_img);//商品图片
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_order_detail_price);
            holder.detailButton = convertView.findViewById(R.id.tv_order_detail_see_detail);//查看详情
            holder.payButton = convertView.findViewById(R.id.tv_order_detail_pay_now);//邀请好友
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_groupon_time);//时间
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_groupon_state);//拼团状态

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The holder is kept under the R.id.order_list_item key because the plain tag is
            // overwritten with the position just below.
            convertView.setTag(R.id.order_list_item, holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag(R.id.order_list_item);
        }
        // Set on every call, so a recycled row's plain tag always holds its current position.
        convertView.setTag(position);
        MyGrouponListBean.GroupListBean item = getGroupAt(position);
        bindItem(holder, item);
        return convertView;
    }

    public void bindItem(ItemViewHolder holder, MyGrouponListBean.GroupListBean item) {
        // A null holder or item returns early and leaves the row showing its previous content.
        if (holder == null || item == null) {
            return;
        }
        ImageLoader.loadImageInActivity(activity, item.getProduct().getImages().getList(), holder.productImage);
        // A new listener per bind holds this item, so a recycled view opens the group it now
        // shows.
        GroupListClickListener clickListener = new GroupListClickListener(this, item);
        // getType() must not be null here. Both branches set both buttons' visibility and the
        // state colour, so a recycled row never keeps the other state's button.
        if (item.getType().equals("RUNNING")) {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.detailButton.setVisibility(View.GONE);
            // The ShareInfo rides on the button's tag; ShareClickListener reads it back on click.
            holder.payButton.setTag(item.getShare_info());
            holder.payButton.setOnClickListener(new ShareClickListener(this));
            holder.stateView.setTextColor(redPriceColor);
        } else {
            holder.payButton.setVisibility(View.GONE);
            holder.detailButton.setVisibility(View.VISIBLE);
            holder.detailButton.setOnClickListener(clickListener);
            holder.stateView.setTextColor(darkTextColor);
        }
        holder.productImage.setOnClickListener(clickListener);
        holder.contentContainer.setOnClickListener(clickListener);
        holder.timeView.setText(item.getStart_time());

        // Category name, three spaces, then the status, e.g. type SUCCESS gives "<category>
        // 拼团成功".
        holder.stateView.setText(item.getGroup_category_name() + "   " + statusLabels.get(item.getType()));
        // The R.string.RMB symbol is prepended to the short-formatted group price.
        holder.priceView.setText(currencySymbol + FormatUtils.formatPriceShort(item.getGroup_price()));

    }

    void showShareDialog(ShareInfo shareInfo) {
        // With no share info, nothing opens.
        if (shareInfo != null) {
            ShareDialog shareDialog = new ShareDialog(activity, true);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setShareListener(new ShareDialogListener(this));
            shareDialog.setCancelable(true);
            // Arguments go in this order: title, content, image, then the WeChat, friends and Sina
            // links.
            shareDialog.setShareData(
                    shareInfo.title,
                    shareInfo.content,
                    shareInfo.image_url,
                    shareInfo.wx_url,
                    shareInfo.friend_url,
                    shareInfo.sina_url);
            shareDialog.show();
        }
    }

    public List<MyGrouponListBean.GroupListBean> getItems() {
        return presenter.getGroupList();
    }

    /**
     * Static holder, so it keeps no reference to the adapter; it is found again through the
     * R.id.order_list_item tag.
     */
    public static class ItemViewHolder {
        private View contentContainer;
        public ImageView productImage;
        public PriceTextView priceView;
        public View detailButton;
        public View payButton;

        public TextView timeView;

        public TextView stateView;


    }
}
