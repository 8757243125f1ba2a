/*
 * Holds the progress page data for one refund item: the submitted form details, a trace of review
 * steps, and the review outcome flags and text.
 */
package cn.jaldetor.order.refund.bean;

import cn.jaldetor.order.detail.bean.Logistic;

import java.util.List;

/**
 *
 * @Description: 退货进度详情实体
 *
 */

public class RefundProgressDetail {
    public CheckDetail check_detail;
    public List<Logistic>  check_trace;//审核状态跟踪
    public boolean approved;//是否准许退货
    public boolean change_price;//是否更改价格
    public String  check_word;//审核结果文字

    public static class CheckDetail {
        /**
         * Reuses the form's Attach type, so two selections compare equal when their category
         * matches.
         */
        public FillOutRefundForm.Attach selected_attach;//选择的退换货原因
        public List<ItemImage> item_images;//上传凭证
        public String customer_msg;//捎话给捡货的小信封
        public int     refund_payment;//0：缺少指5，1：缺少指10，2:商品缺货
        public String  broken_label;//0：完好，1：有破损，2：有亏损，3：外包装破损，4：内容物欠缺
        public ItemDetail item_detail;
    }

    public static class ItemDetail {
        public String image;
        public String name;
        public int     payments;
        public String quantity;
        public int     raw_price;
        public String sku;
        public String unit;
    }
}
