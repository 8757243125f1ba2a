/*
 * Holds one groupon listing item: product summary fields with getters and setters, a nested
 * EventBean with the item's event timing, prices and limits, and a nested ImagesBean wrapping one
 * string. Each method only reads or replaces a field, so nothing here checks values or keeps
 * fields consistent with each other. Unset ints read as 0 and unset references as null, so a
 * caller reading event or images must allow for null.
 */
package cn.jaldetor.groupon.bean;

public class GrouponItemBean {
    private String name;
    private int ordering;
    private String country;
    private int price;
    private int like_number;
    private int market_price;
    private int product_chrome;
    private int vip_price;
    /**
     * sell_out is an int, not a boolean, and is stored apart from stock; nothing here ties the two
     * together.
     */
    private int sell_out;
    private String sales_volume;
    /**
     * Not a list of images: ImagesBean wraps a single String named list.
     */
    private ImagesBean images;
    private String type_tag;
    private String product_tag_name;
    private int stock;
    /**
     * Null until set, so a caller must check it before calling any EventBean getter.
     */
    private EventBean event;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    private String sku;
    private int buy_permission;

    public int getBuy_permission() {
        return buy_permission;
    }

    public void setBuy_permission(int buy_permission) {
        this.buy_permission = buy_permission;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle ;
    private String unit ;
    /**
     * Separate from EventBean.type; the two strings are never compared or kept in step here.
     */
    private String event_type ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLike_number() {
        return like_number;
    }

    public void setLike_number(int like_number) {
        this.like_number = like_number;
    }

    public int getMarket_price() {
        return market_price;
    }

    public void setMarket_price(int market_price) {
        this.market_price = market_price;
    }

    public int getProduct_chrome() {
        return product_chrome;
    }

    public void setProduct_chrome(int product_chrome) {
        this.product_chrome = product_chrome;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public int getSell_out() {
        return sell_out;
    }

    public void setSell_out(int sell_out) {
        this.sell_out = sell_out;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public String getType_tag() {
        return type_tag;
    }

    public void setType_tag(String type_tag) {
        this.type_tag = type_tag;
    }

    public String getProduct_tag_name() {
        return product_tag_name;
    }

    public void setProduct_tag_name(String product_tag_name) {
        this.product_tag_name = product_tag_name;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * Event data for the item. Its limits (limit, product_limit, real_product_limit and
     * group_limit) are separate ints with no rule linking them here, and active and event_active
     * are likewise two independent ints.
     */
    public static class EventBean {

        /**
         * Start and end times are raw strings; this class does not parse them or check that start
         * precedes end.
         */
        private String end_time;
        private int event_active ;

        public int getGroup_price() {
            return group_price;
        }

        public void setGroup_price(int group_price) {
            this.group_price = group_price;
        }

        /**
         * group_price and owner_discount_price are independent of the item's price, vip_price and
         * market_price; nothing here derives one from another.
         */
        private int group_price ;

        public String getInternal_id() {
            return internal_id;
        }

        public void setInternal_id(String internal_id) {
            this.internal_id = internal_id;
        }

        private String internal_id ;
        private int group_limit;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        private String start_time ;
        private int active;
        private int limit;
        private int product_limit;
        private int owner_discount_price;
        private int new_user_only;

        public int getProduct_limit() {
            return product_limit;
        }

        public void setProduct_limit(int product_limit) {
            this.product_limit = product_limit;
        }

        public int getOwner_discount_price() {
            return owner_discount_price;
        }

        public void setOwner_discount_price(int owner_discount_price) {
            this.owner_discount_price = owner_discount_price;
        }

        public int getNew_user_only() {
            return new_user_only;
        }

        public void setNew_user_only(int new_user_only) {
            this.new_user_only = new_user_only;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getGroup_limit() {
            return group_limit;
        }

        public void setGroup_limit(int group_limit) {
            this.group_limit = group_limit;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public int getEvent_active() {
            return event_active;
        }

        public void setEvent_active(int event_active) {
            this.event_active = event_active;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getReal_product_limit() {
            return real_product_limit;
        }

        public void setReal_product_limit(int real_product_limit) {
            this.real_product_limit = real_product_limit;
        }

        private String type ;
        private int real_product_limit;

        public String getGroup_type() {
            return group_type;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        private String group_type ;



    }

    /**
     * Wraps a single String under the name list, so callers get a string, not a collection.
     */
    public static class ImagesBean {
        private String list;

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }
    }
}
