/*
 * Holds the data behind the refund form for one order item: product fields, payment choices, label
 * texts, and the problem categories with their selectable items. The nested classes mirror the
 * nested objects of that data.
 */
package cn.jaldetor.order.refund.bean;

import java.util.List;

/**
 * @Description:填写退货信息实体
 *
 */
public class FillOutRefundForm {

    /**
     * Each Attach is one problem category; because equality is by category, a list lookup finds
     * the entry for a chosen category.
     */
    public List<Attach> attach;
    public RefundFormat refund_format;//退货付款信息
    public RefundPayment refund_payment;
    public String unit;//商品单位
    public String image;//商品图片url
    public String name;//商品名称
    public int quantity;//商品数量
    public int payments;//商品总额
    public int raw_price;//商品单价
    public int order_item_id;
    public String sku;

    /**
     * An inner, non-static class, so an instance needs an enclosing FillOutRefundForm; its field
     * names match the RefundPaymentType keys.
     */
    public class RefundPayment{
        public int little;//少指5
        public int half;//少指10
        public int all;//缺货
    }

    public class RefundFormat{
        public String refund_label;//退货付款方式号码
        public PriceLabel price_label;//退货付款方式金额
        public BrokenLabel broken_label;//商品完好状态
    }

    public static class BrokenLabel {
        public String name;//商品完好名字
        public String msg;//商品完好描述
    }

    public static class PriceLabel{
        public String name;//退货付款方式金额名字
        public String msg;//退货付款方式金额描述
    }

    public static class Attach{
        public int category;//问题分类 1品质问题 2描述相符 3其他问题
        public String name;//商品名字
        public List<Item> items;//问题列表

        @Override
        public boolean equals(Object o) {
            // Only category is compared, so entries with different names or item lists still count
            // as equal.
            if (o instanceof Attach) {
                Attach attach = (Attach) o;
                return category == attach.category;
            }
            return false;
        }
    }

    public static class Item {
        public int need_photo;//问题是否需要上传图片重要字段
        public String tag;//问题名称比如：商品，腐烂，变质
        public String content;//问题描述
    }


    public interface RefundPaymentType {
        String LITTLE = "little";//少指5元
        String HALF = "half";//缺少指10元
        String ALL = "all";//商品缺货
    }
}
