/*
 * Lists the products of one order that can be refunded, in a pull-to-refresh list with a header
 * line for the after-sale expiry text. `onCreate` reads the order id, registers the presenter,
 * builds the views and asks for data. Results arrive through `showItemDetails`, which fills the
 * adapter and ends the refresh. On back, `finishWithResult` inspects the adapter's products and
 * returns to the caller whether any item is in a refund state.
 */
package cn.jaldetor.order.refund.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.order.refund.adapter.RefundProductAdapter;
import cn.jaldetor.order.refund.bean.RefundItemDetailsRes;
import cn.jaldetor.order.refund.bean.RefundProductInfo;
import cn.jaldetor.order.refund.presenter.RefundProductListPresenter;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.ArrayList;

public class RefundProductListActivity extends BaseFragmentActivity implements MultiStateLayout.OnRefreshListener, RefundItemDetailsView {
	MultiStateLayout stateLayout;
	PtrMissFreshFrameLayout refreshLayout;
	ListView listView;
	TextView expireTipView;
	RefundProductAdapter adapter;
	RefundProductListPresenter presenter;

	String orderId;// 订单ID

	/**
	 * Started for a result; the caller gets the result code and an `if_refunding` boolean extra
	 * when the user goes back.
	 */
	public static final void start(Activity activity, String orderId, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, RefundProductListActivity.class);
		intent.putExtra("orderId", orderId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null if the extra is absent; it is passed on unchecked to the adapter and the
		// presenter.
		orderId = getIntent().getStringExtra("orderId");
		presenter = new RefundProductListPresenter(this);
		// Paired with presenter.unregister in onDestroy. It runs before loadData uses the
		// presenter.
		presenter.register();
		initView();
		loadData();
	}

	private void initView() {
		// The content view is set here, so every `findViewById` below must come after it.
		setContentView(R.layout.layout_pull_refresh_list);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setCenterTxt("申请退款");
		titleBar.setCenterVisibility(View.VISIBLE);
		titleBar.setLeftButtonVisibility(View.VISIBLE);
		titleBar.setLeftButtonOnClickListener(new RefundProductListClickListener(this));
		stateLayout = (MultiStateLayout) findViewById(R.id.cv_multi_state_layout);
		listView = (ListView) findViewById(R.id.lv_refund_products);
		// The refresh frame is looked up inside the state layout rather than the whole window.
		refreshLayout = (PtrMissFreshFrameLayout) stateLayout.findViewById(R.id.ptr_product);
		refreshLayout.setPtrHandler(new RefundProductListRefreshHandler(this));
		stateLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_refund_products);
		// The header is added before `setAdapter`, because older platform versions reject
		// `addHeaderView` once an adapter is set.
		addHeaderTip();

		adapter = new RefundProductAdapter(this);
		adapter.setOrderId(orderId);
		listView.setAdapter(adapter);

	}

	private void addHeaderTip() {
		expireTipView = new TextView(this);
		expireTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		expireTipView.setBackgroundColor(getResources().getColor(R.color.white));
		expireTipView.setTextColor(getResources().getColor(R.color.color_979797));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		llp.setMargins(ScreenUtils.dpToPx(10), 0, 0, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		expireTipView.setLayoutParams(llp);

		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		layout.addView(expireTipView);
		// List children need `AbsListView` layout params; the header row is full width and 30 dp
		// tall.
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(30)));
		listView.addHeaderView(layout);
	}

	final void loadData() {
		presenter.refreshData(orderId);
	}

	@Override
	public void showLoading() {
		// The loading state also displays the error layout.
		stateLayout.showError();
	}

	@Override
	public void showEmpty() {
		// An empty result displays the same error layout as loading.
		stateLayout.showError();
	}

	@Override
	public void showItemDetails(RefundItemDetailsRes items) {
		AppLogger.logInfo("RefundProductListActivity", "onGetDataSuc... res:" + items);
		adapter.addProducts(items.getItems(), false);
		// The expiry message goes to the adapter, while the displayed time goes to the header
		// text.
		adapter.setAfterSaleMsg(items.getExpire_msg());
		adapter.notifyDataSetChanged();
		expireTipView.setText(items.getDisplayed_time());
		stateLayout.showContent();
		// Ends the pull-to-refresh animation after the data has been bound.
		refreshLayout.refreshComplete();
	}

	@Override
	public void onRefresh() {
		AppLogger.logInfo("RefundProductListActivity", "onRefresh");
		// Guards against a refresh request that arrives without a presenter.
		if (null != presenter) {
			presenter.refreshData(orderId);
		}
	}

	final void finishWithResult() {
		boolean hasRefunding = false;
		// Stays 0 (canceled) when the list is empty; any loaded product turns it into `RESULT_OK`.
		int rsCode = 0;
		ArrayList<RefundProductInfo> products = adapter.getProducts();
		if (products != null && products.size() > 0) {
			rsCode = Activity.RESULT_OK;
			for (RefundProductInfo refundProductInfo : products) {
				// Five statuses count as refunding. For example, a list whose items all have
				// another status returns `RESULT_OK` with `if_refunding` false.
				if ("REFUNDING".equals(refundProductInfo.getItem_refund_status())
						|| "REFUNDED".equals(refundProductInfo.getItem_refund_status())
						|| "COMMITTED".equals(refundProductInfo.getItem_refund_status())
						|| "FAILED".equals(refundProductInfo.getItem_refund_status())
						|| "SUPPLIED".equals(refundProductInfo.getItem_refund_status()))
				{
					hasRefunding = true;
					break;
				}
			}
		}
		AppLogger.logInfo("RefundProductListActivity", "rsCode:" + rsCode + ",rs_key_if_refunding:" + hasRefunding);
		// Reuses the launch intent, so the result also carries the original `orderId` extra.
		Intent data = getIntent();
		data.putExtra("if_refunding", hasRefunding);
		setResult(rsCode, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听系统返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the `register` call made in `onCreate`.
		presenter.unregister();
	}
}
