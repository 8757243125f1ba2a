package cn.jaldetor.modelsupport.event;

import cn.jaldetor.modelsupport.event.base.BaseReqEvent;

/**
 * 预售商品请求: type 1 a page of the list (toGetPage), type 2 one product's detail (productSku).
 */
public class EventProductReqData extends BaseReqEvent {

    private int toGetPage;
    private String productSku;

    public int getToGetPage() {
        return toGetPage;
    }

    public void setToGetPage(int toGetPage) {
        this.toGetPage = toGetPage;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }
}
