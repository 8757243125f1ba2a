/*
 * Holds one channel's product listing: a row list that mixes section headers and products, the
 * banner list shown above it, and the member level. Banners carry a name, type, link, image,
 * promotion id and share content. Each row bean holds both header fields and product fields set by
 * the server, plus two local values that the app sets itself: the subscription flag and the cart
 * count. Two derived checks read the stored prices and the countdown.
 */
package cn.jaldetor.home.bean;

import cn.jaldetor.order.detail.bean.ShareInfo;

import java.util.List;

/**
 * 一个栏目的商品列表: rows (group headers and products), the list-header banners and the user's
 * member level, as v3/product/category/{id} returns them.
 */
public class JaldeTorProduct {

    private List<ProductsEntity> products;
    private List<BannerEntity> banner;
    /**
     * member_level is an int that defaults to 0 when unset; none of this bean's own checks use it.
     */
    private int member_level;

    public List<ProductsEntity> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsEntity> products) {
        this.products = products;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerEntity> banner) {
        this.banner = banner;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    /**
     * 活动或广告位: link is the page it opens, image the picture shown.
     */
    public static class BannerEntity {

        private String name;
        /**
         * type and promotion_id are plain strings, and nothing here validates them or chooses
         * behaviour from them.
         */
        private String type;
        private String link;
        private String image;
        private String promotion_id;
        /**
         * share_invite_content uses the same ShareInfo type as the groupon beans.
         */
        private ShareInfo share_invite_content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public ShareInfo getShare_invite_content() {
            return share_invite_content;
        }

        public void setShare_invite_content(ShareInfo share_invite_content) {
            this.share_invite_content = share_invite_content;
        }
    }

    /**
     * One list row: type "group" is a section header (title, icons, banners, countdown), type
     * "product" a product. act_end_time is the seconds left at the time the list was fetched.
     */
    public static class ProductsEntity {

        /**
         * type is a plain string and nothing in this class branches on it, so header and product
         * fields coexist on every row and callers choose which ones to read.
         */
        private String type;
        private String sku;
        private String name;
        private String subtitle;
        private String image;
        private String product_tag_name;
        /**
         * isPromotionProduct compares price and vip_price directly, so the two must be on the same
         * scale.
         */
        private int price;
        private int vip_price;
        /**
         * sell_out is a flag as set; nothing here derives it from stock, since this row type has
         * no stock field.
         */
        private boolean sell_out;
        /**
         * buy_permission is an int and permission_msg is its text; nothing here maps the int to a
         * meaning.
         */
        private int buy_permission;
        private String permission_msg;
        private boolean vip_product;
        private int seckill_limit;
        private int font_color;
        private String second_title;
        private String left_image;
        private String right_image;
        /**
         * A row's own banner list, separate from the top-level banner list; it is null when unset.
         */
        private List<BannerEntity> banner;
        /**
         * Stored as a count of seconds rather than a timestamp, so it goes stale: a row fetched
         * with 120 and read a minute later still says 120.
         */
        private long act_end_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getProduct_tag_name() {
            return product_tag_name;
        }

        public void setProduct_tag_name(String product_tag_name) {
            this.product_tag_name = product_tag_name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }

        public boolean getSell_out() {
            return sell_out;
        }

        public void setSell_out(boolean sell_out) {
            this.sell_out = sell_out;
        }

        public int getBuy_permission() {
            return buy_permission;
        }

        public void setBuy_permission(int buy_permission) {
            this.buy_permission = buy_permission;
        }

        public String getPermission_msg() {
            return permission_msg;
        }

        public void setPermission_msg(String permission_msg) {
            this.permission_msg = permission_msg;
        }

        public boolean getVip_product() {
            return vip_product;
        }

        public void setVip_product(boolean vip_product) {
            this.vip_product = vip_product;
        }

        public int getSeckill_limit() {
            return seckill_limit;
        }

        public void setSeckill_limit(int seckill_limit) {
            this.seckill_limit = seckill_limit;
        }

        public int getFont_color() {
            return font_color;
        }

        public void setFont_color(int font_color) {
            this.font_color = font_color;
        }

        public String getSecond_title() {
            return second_title;
        }

        public void setSecond_title(String second_title) {
            this.second_title = second_title;
        }

        public String getLeft_image() {
            return left_image;
        }

        public void setLeft_image(String left_image) {
            this.left_image = left_image;
        }

        public String getRight_image() {
            return right_image;
        }

        public void setRight_image(String right_image) {
            this.right_image = right_image;
        }

        public List<BannerEntity> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerEntity> banner) {
            this.banner = banner;
        }

        public long getAct_end_time() {
            return act_end_time;
        }

        public void setAct_end_time(long act_end_time) {
            this.act_end_time = act_end_time;
        }

        /**
         * product_limit and seckill_limit are separate ints, and no method here compares or
         * enforces them.
         */
        private int product_limit;
        /** 本地: the user subscribed to its arrival (kept by SubscribeSKUManager). */
        private boolean subscibe;
        /** 本地: the quantity last seen in the cart. */
        private int count;

        public int getProductLimit() {
            return product_limit;
        }

        public void setProduct_limit(int product_limit) {
            this.product_limit = product_limit;
        }

        /**
         * Reports only the local flag, which is false on every newly built row until it is set.
         */
        public boolean isSubscibe() {
            return subscibe;
        }

        public void setSubscibe(boolean subscibe) {
            this.subscibe = subscibe;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /** 促销商品: a member price below the normal price. */
        public boolean isPromotionProduct() {
            // Both tests are needed because a vip_price of 0 is not counted as a discount even
            // though 0 < price. With price 500, vip_price 450 gives true, while vip_price 0 and
            // vip_price 500 both give false.
            return vip_price > 0 && vip_price < price;
        }

        /** 活动倒计时 still running when the list was fetched. */
        public boolean isActEventValid() {
            // Any positive count counts as running, so 1 is valid and 0 or a negative value is
            // not; because the value is never refreshed, the result holds only for fetch time.
            return act_end_time > 0;
        }
    }
}
