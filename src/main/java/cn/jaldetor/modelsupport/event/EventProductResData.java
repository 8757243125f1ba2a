package cn.jaldetor.modelsupport.event;

import cn.jaldetor.modelsupport.event.base.BaseReqEvent;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;

/**
 * The reply to an EventProductReqData: the list page or the detail, and whether it came.
 */
public class EventProductResData {

    private final BaseReqEvent originReq;
    private boolean success;
    private ProductBeans.GetPreSaleListRes toGetPreSaleListRes;
    private ProductBeans.PreSaleProductDetail preSaleProductDetail;

    public EventProductResData(BaseReqEvent originReq) {
        this.originReq = originReq;
    }

    public BaseReqEvent getOriginReq() {
        return originReq;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ProductBeans.GetPreSaleListRes getToGetPreSaleListRes() {
        return toGetPreSaleListRes;
    }

    public void setToGetPreSaleListRes(ProductBeans.GetPreSaleListRes toGetPreSaleListRes) {
        this.toGetPreSaleListRes = toGetPreSaleListRes;
    }

    public ProductBeans.PreSaleProductDetail getPreSaleProductDetail() {
        return preSaleProductDetail;
    }

    public void setPreSaleProductDetail(ProductBeans.PreSaleProductDetail preSaleProductDetail) {
        this.preSaleProductDetail = preSaleProductDetail;
    }

    @Override
    public String toString() {
        return "EventProductResData{type=" + originReq.getReqDetailType() + ", success=" + success + "}";
    }
}
