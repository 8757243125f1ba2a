/*
 * Pages through the pre-sale product list. requestPage posts a type 1 request for the next page
 * number and remembers its action id. onHandleEvent records the page number and page count from
 * the matching response, then passes its products to the callback.
 */
package cn.jaldetor.hotsale.model;

import cn.jaldetor.hotsale.view.ProductListCallback;
import cn.jaldetor.modelsupport.event.EventProductReqData;
import cn.jaldetor.modelsupport.event.EventProductResData;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

public class HotSaleListModel extends BaseModel {
	private int pageCount = 0;
	/**
	 * -1 means no page has loaded yet, so the first request asks for page 0.
	 */
	private int pageNo = -1;
	ProductListCallback callback;
	long actionId;

	public HotSaleListModel(ProductListCallback callback) {
		this.callback = callback;
	}

	public void requestPage(boolean ifToAdd) {
		EventProductReqData dataOject = new EventProductReqData();
		if (!ifToAdd) {
			pageCount = 0;
			pageNo = -1;
		}
		// Stops paging once the last page has loaded: with 3 pages and pageNo 2, 2 + 1 >= 3, so
		// nothing is posted.
		if (ifToAdd && pageNo + 1 >= pageCount) {
			return;
		}
		dataOject.setToGetPage(pageNo + 1);
		this.actionId = dataOject.getActionId();
		dataOject.setReqDetailType(1);
		dataOject.post();
	}

	@Subscribe
	public void onHandleEvent(EventProductResData event) {

		AppLogger.logInfo("HotSaleListModel",
				"onHandleEvent...res:" + event);
		if (event.getOriginReq().getReqDetailType() == 1
				&& actionId == event.getOriginReq().getActionId()) {
			ProductBeans.GetPreSaleListRes res = event.getToGetPreSaleListRes();
			pageNo = res.getPage_no();
			pageCount = res.getPages();

			// Page 1 of 3 gives ifHasMore true and ifAdd true; page 0 gives ifAdd false, so the
			// callback replaces the list.
			boolean ifHasMore = pageNo < pageCount - 1;
			boolean ifAdd = pageNo != 0;
			callback.onListLoaded(res.getProducts(), ifAdd, ifHasMore);

		}
	}
}
