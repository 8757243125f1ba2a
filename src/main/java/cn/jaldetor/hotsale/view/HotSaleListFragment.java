/*
 * Hosts the hot-sale product list. onViewCreated builds a HotSaleListModel, wires pull-to-refresh,
 * load-more and the retry state to it, and loads the first page. onListLoaded pushes each page
 * into HotSaleAdapter and sets the empty or content state. A fresh load asks for page 0, and
 * load-more asks for the next page. After each load the SKUs of visible rows are sent to
 * analytics, and trackScroll uses the adapter's position tags to let visible row images update
 * their position.
 */
package cn.jaldetor.hotsale.view;

import android.os.Bundle;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseTitleBarFragment;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.hotsale.adapter.HotSaleAdapter;
import cn.jaldetor.hotsale.model.HotSaleListModel;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.util.log.AppLogger;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HotSaleListFragment extends BaseTitleBarFragment implements MultiStateLayout.OnRefreshListener,ProductListCallback,LoadMoreListView.OnLoadMoreListener {

	MultiStateLayout stateLayout;
	PtrMissFreshFrameLayout refreshLayout;
	HotSaleListModel listModel;
	LoadMoreListView listView;
	HotSaleAdapter adapter;

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		// A recreated view gets a new model, so the old one is unregistered first and only one
		// model handles responses.
		if(listModel != null){
			listModel.unregister();
		}
		listModel=new HotSaleListModel(this);
		// The model is registered before loadData so the first response is received. It is
		// unregistered when the view is recreated or in onDestroy.
		listModel.register();
		stateLayout = (MultiStateLayout)root.findViewById(R.id.multi_state_layout_new);
		stateLayout.setOnRefreshListener(this);
		refreshLayout = (PtrMissFreshFrameLayout)root.findViewById(R.id.ptr_order);
		refreshLayout.setPtrHandler(new PullRefreshHandler(this));
		refreshLayout.disableWhenHorizontalMove(true);
		
		listView=(LoadMoreListView)root.findViewById(R.id.lv_hotsale);
		listView.setOnLoadMoreListener(this);
		listView.setDividerHeight(0);
		adapter = new HotSaleAdapter(getContext());
		listView.setAdapter(adapter);
		// Gives the adapter the list, whose height it passes to each row image.
		adapter.setListView(listView);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOuterOnScrollListener(new ListScrollListener(this));
		initTitleBar();
		loadData();
	}

	public void initTitleBar() {
		getTitleBar().setCenterTextLogo(R.drawable.ic_hotsale_logo);
		getTitleBar().setCenterVisibility(View.GONE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_hotsale;
	}

	@Override
	public void onListLoaded(List<ProductBeans.PreSaleListItem> listData, boolean ifAdd,boolean ifHasMore) {
		// The refresh and load-more indicators end on every response, whether first page or later.
		refreshLayout.refreshComplete();
		// ifAdd false replaces the items, so a refresh shows only page 0.
		adapter.updateItems(listData, ifAdd);
		adapter.notifyDataSetChanged();
		listView.loadComplete();
		if(!ifHasMore){
			listView.showNoMore();
		}
		// View state 2 (empty) is used for an empty list and 0 otherwise.
		if(adapter.getCount()==0){
			stateLayout.setViewState(2);
		}else{
			stateLayout.setViewState(0);
		}

		reportVisibleItems();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	public void loadData() {
		AppLogger.logInfo(tag,"initData...");
		// No request is made before onViewCreated has created the model.
		if(listModel != null){
			listModel.requestPage(false);
		}
	}

	@Override
	public void onLoadMore(LoadMoreListView loadMoreListView) {
		// Load-more state 3 blocks a request; otherwise the loading footer is shown even when
		// requestPage posts nothing because the last page has loaded.
		if(loadMoreListView.getLoadMoreState() != 3){
			listModel.requestPage(true);
			loadMoreListView.showLoading();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listModel.unregister();
	}
	@Override
	public void onResume() {
		super.onResume();
		AppLogger.logInfo(tag, "onResume isVisible:"+isVisible());
		if(isVisible()){
			AnalyticsEvents.trackViewJListEmpty(getContext());
		}
	}

	final void reportVisibleItems(){
		try {
			// Positions come from the list view. Any exception, such as one from getItem for a
			// position past the items, is caught, and that pass reports nothing.
			int firstPosition = listView.getFirstVisiblePosition();
			int lastPosition = listView . getLastVisiblePosition();
			List<String> listData = new ArrayList<String>();
			for(int i=firstPosition;i<=lastPosition;i++){
				ProductBeans.PreSaleListItem product = (ProductBeans.PreSaleListItem) adapter.getItem(i);
				if(product!=null){
					listData.add(product.getSku());
				}
			}
			// Only a non-empty SKU list is reported.
			if(listData.size()>0){
				AnalyticsEvents.trackViewJList(getContext(), listData);	
			}
		} catch (Exception e) {
			
		}
		
	}

	long lastScrollY = 0L;
	int lastFirstVisible = 0;
	/**
	 * Returns early when the same row is still first and its top moved less than 10 px; tops of
	 * -120 then -115 for the same first row skip the update.
	 */
	final void trackScroll() {
		int firstVisibleItem = listView.getFirstVisiblePosition();
		// The int is boxed to an Integer, which equals the position tag set in
		// HotSaleAdapter.getView, so this finds the row showing that position.
		if (listView.findViewWithTag(firstVisibleItem) != null) {
			long currScrollY = listView.findViewWithTag(firstVisibleItem).getTop();
			AppLogger.logInfo(tag, "currScrollY:" + currScrollY + ",lastTopItemTop:" + lastScrollY);
			if (Math.abs(lastScrollY - currScrollY) < 10L && lastFirstVisible == firstVisibleItem) {
					return;
			}
			lastScrollY = currScrollY;
			lastFirstVisible = firstVisibleItem;
			int lastVisibleItem = listView.getLastVisiblePosition();
			AppLogger.logInfo(tag , "firstVisibleItem:" + firstVisibleItem + ",lastVisiblePosition:" + lastVisibleItem);
			for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
				View visibleView = listView.findViewWithTag(i);
				if (visibleView != null) {
					HotSaleAdapter.ViewHolder holder = (HotSaleAdapter.ViewHolder) visibleView.getTag(R.string.randomKey);
					// Each visible row's image updates its position through its holder.
					holder.recycle();
				}
			}
		}
	}
}
