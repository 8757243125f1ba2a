/*
 * Requests one pre-sale product detail and hands the matching response to the callback on the main
 * thread. requestDetail keeps the action id of the request it posts. onHandleEvent accepts only
 * responses of detail type 2 that carry that id, so once a newer request is sent, an answer to an
 * earlier one is ignored.
 */
package cn.jaldetor.hotsale.model;

import cn.jaldetor.hotsale.view.ProductDetailCallback;
import cn.jaldetor.modelsupport.event.EventProductReqData;
import cn.jaldetor.modelsupport.event.EventProductResData;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HotSaleDetailModel extends BaseModel {
	ProductDetailCallback callback;
	long actionId;
	private ProductBeans.PreSaleProductDetail detail;
	public String sku;

	public HotSaleDetailModel(ProductDetailCallback callback) {
		this.callback = callback;
	}

	public ProductBeans.PreSaleProductDetail getDetail() {
		return detail;
	}

	public void requestDetail(String sku) {
		EventProductReqData dataObject = new EventProductReqData();
		this.actionId = dataObject.getActionId();
		dataObject.setReqDetailType(2);
		dataObject.setProductSku(sku);
		dataObject.post();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onHandleEvent(EventProductResData res) {
		if (res.getOriginReq().getReqDetailType() == 2
				&& actionId == res.getOriginReq().getActionId()) {
			if (res.isSuccess()) {
				callback.onDetailLoaded(true, res.getPreSaleProductDetail());
				// The detail is stored after the callback runs, so getDetail inside onDetailLoaded
				// still returns the previous detail; on failure the stored detail is kept.
				detail = res.getPreSaleProductDetail();
			} else {
				callback.onDetailLoaded(false, null);
			}
		}
	}
}
