/*
 * Declares the row type of the user's group list. Each GroupListBean holds one group's
 * identifiers, type, share info, start time, category name, group price and product, with plain
 * getters and setters. The outer class has no fields of its own and only scopes the row type.
 */
package cn.jaldetor.groupon.bean;

import cn.jaldetor.order.detail.bean.ShareInfo;

/**
 * The user's groups, as the "my groups" list shows them.
 */
public class MyGrouponListBean {

    public static class GroupListBean {
        private String product_sku;
        private String event_internal_id;
        private String internal_id;
        private String type;
        /**
         * Uses the same ShareInfo type as MyGrouponDetailBean.
         */
        private ShareInfo share_info;
        /**
         * start_time is kept as a string; nothing here parses it, so its format is whatever was
         * set.
         */
        private String start_time;
        private String group_category_name;
        /**
         * group_price is an int set on its own; nothing here derives it from the product's prices.
         */
        private int group_price;
        /**
         * The product is a GrouponItemBean, the type that GrouponListBean's product list holds, so
         * a row's product reads the same as a category listing's.
         */
        private GrouponItemBean product;

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getEvent_internal_id() {
            return event_internal_id;
        }

        public void setEvent_internal_id(String event_internal_id) {
            this.event_internal_id = event_internal_id;
        }

        public String getInternal_id() {
            return internal_id;
        }

        public void setInternal_id(String internal_id) {
            this.internal_id = internal_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfo share_info) {
            this.share_info = share_info;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getGroup_category_name() {
            return group_category_name;
        }

        public void setGroup_category_name(String group_category_name) {
            this.group_category_name = group_category_name;
        }

        public int getGroup_price() {
            return group_price;
        }

        public void setGroup_price(int group_price) {
            this.group_price = group_price;
        }

        public GrouponItemBean getProduct() {
            return product;
        }

        public void setProduct(GrouponItemBean product) {
            this.product = product;
        }
    }
}
