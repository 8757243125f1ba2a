/*
 * Holds one groupon detail as mutable fields, with a nested ProductDetailBean for the product, and
 * turns the whole record into a MyGrouponDetailBean through the static convertTo. convertTo reads
 * the nested product and copies each of its fields onto a new MyProductDetailBean. It then builds
 * a GroupInfoBean from the outer group_limit, event_internal_id, group_type and rule_img and
 * attaches it to that product copy. Finally it sets the product, prices, limit, share info, id and
 * rule-image info on the result. Many outer fields, such as the event times, limits, active flag
 * and promotion list, are never read by convertTo and so do not reach the result. Nothing here
 * checks values: getters return whatever was last set, unset ints read as 0 and unset references
 * as null.
 */
package cn.jaldetor.groupon.bean;

import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.order.detail.bean.ShareInfo;

import java.util.List;

public class GrouponDetailBean {
    /**
     * convertTo copies this to the result's top level only; it is not placed on the group info.
     */
    private int owner_discount_price;
    private int group_price;
    /**
     * Held here only; convertTo does not carry it to the result.
     */
    private int new_user_only;
    /**
     * Typed as Object, so the getter promises no type and a caller must check and cast whatever
     * was set; convertTo does not use it.
     */
    private Object event_storage_code;

    public MyGrouponDetailBean.RuleImgInfo getRule_img_info() {
        return rule_img_info;
    }

    public void setRule_img_info(MyGrouponDetailBean.RuleImgInfo rule_img_info) {
        this.rule_img_info = rule_img_info;
    }

    /**
     * Already of the target type's nested RuleImgInfo, so convertTo hands it over as-is instead of
     * mapping its fields; it is separate from the plain rule_img string.
     */
    private MyGrouponDetailBean.RuleImgInfo rule_img_info;
    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    /**
     * event_type through event_end_time are not read by convertTo, so their values are dropped
     * when converting and a change to any of them needs no change there.
     */
    private String event_type;
    /**
     * Times are kept as raw strings; nothing here parses, validates or compares them, so their
     * format is whatever the setter was given.
     */
    private String deliver_end_time;
    private int product_limit;
    private int count_down;
    private String deliver_start_time;
    private String zero_group_title;
    private int product_price;
    private String event_start_time;
    private String event_end_time;
    /**
     * convertTo stores this as group_rule_img on the GroupInfoBean, not as a top-level field of
     * the result.
     */
    private String rule_img;
    /**
     * Not read by convertTo.
     */
    private String rule_link;
    /**
     * Must be non-null before convertTo is called, because convertTo reads every product field
     * from it.
     */
    private ProductDetailBean product_detail;
    /**
     * convertTo writes this to both the group info and the result's top level, so both carry the
     * same value.
     */
    private int group_limit;
    /**
     * event_limit, active and promotion are not read by convertTo and are dropped in the
     * conversion.
     */
    private int event_limit;
    private int active;
    /**
     * Like group_limit, convertTo copies this onto both the group info and the result.
     */
    private String  event_internal_id;
    /**
     * Copied by convertTo to the group info only, not to the result's top level.
     */
    private String  group_type;
    private List<String> promotion;

    public List<String> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<String> promotion) {
        this.promotion = promotion;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    /**
     * convertTo passes this object to the result as it is stored, with no per-field copy.
     */
    private ShareInfo share_info;
    public int getGroup_price() {
        return group_price;
    }

    public void setGroup_price(int group_price) {
        this.group_price = group_price;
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

    public Object getEvent_storage_code() {
        return event_storage_code;
    }

    public void setEvent_storage_code(Object event_storage_code) {
        this.event_storage_code = event_storage_code;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getDeliver_end_time() {
        return deliver_end_time;
    }

    public void setDeliver_end_time(String deliver_end_time) {
        this.deliver_end_time = deliver_end_time;
    }

    public int getProduct_limit() {
        return product_limit;
    }

    public void setProduct_limit(int product_limit) {
        this.product_limit = product_limit;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public String getDeliver_start_time() {
        return deliver_start_time;
    }

    public void setDeliver_start_time(String deliver_start_time) {
        this.deliver_start_time = deliver_start_time;
    }

    public String getZero_group_title() {
        return zero_group_title;
    }

    public void setZero_group_title(String zero_group_title) {
        this.zero_group_title = zero_group_title;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public String getEvent_start_time() {
        return event_start_time;
    }

    public void setEvent_start_time(String event_start_time) {
        this.event_start_time = event_start_time;
    }

    public String getEvent_end_time() {
        return event_end_time;
    }

    public void setEvent_end_time(String event_end_time) {
        this.event_end_time = event_end_time;
    }

    public String getRule_img() {
        return rule_img;
    }

    public void setRule_img(String rule_img) {
        this.rule_img = rule_img;
    }

    public String getRule_link() {
        return rule_link;
    }

    public void setRule_link(String rule_link) {
        this.rule_link = rule_link;
    }

    public ProductDetailBean getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(ProductDetailBean product_detail) {
        this.product_detail = product_detail;
    }

    public int getGroup_limit() {
        return group_limit;
    }

    public void setGroup_limit(int group_limit) {
        this.group_limit = group_limit;
    }

    public int getEvent_limit() {
        return event_limit;
    }

    public void setEvent_limit(int event_limit) {
        this.event_limit = event_limit;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getEvent_internal_id() {
        return event_internal_id;
    }

    public void setEvent_internal_id(String event_internal_id) {
        this.event_internal_id = event_internal_id;
    }

    /**
     * Copies the product, group and share fields of a groupon detail into a MyGrouponDetailBean.
     */
    public static MyGrouponDetailBean convertTo(GrouponDetailBean bean) {
        // The result starts as a new object, and only the fields set below are filled by this
        // method; any other field stays as the new object holds it.
        MyGrouponDetailBean data = new MyGrouponDetailBean();

        // The product copy is filled first and has its group info attached before it is set on the
        // result.
        MyGrouponDetailBean.MyProductDetailBean myProductDetail=new MyGrouponDetailBean.MyProductDetailBean() ;
        // A null bean throws NullPointerException on the next line. A null product_detail
        // throws on the line after it.
        ProductDetailBean productDetail = bean.getProduct_detail();
        // Each ProductDetailBean field has exactly one copy line here, 26 in all; a field added to
        // ProductDetailBean reaches the result only if a matching line is added here too.
        myProductDetail.setSku(productDetail.getSku());
        myProductDetail.setBrand(productDetail.getBrand());
        myProductDetail.setBuy_permission(productDetail.getBuy_permission());
        myProductDetail.setCart_image(productDetail.getCart_image());
        myProductDetail.setCountry(productDetail.getCountry());
        myProductDetail.setDelivery_style(productDetail.getDelivery_style());
        myProductDetail.setDescription(productDetail.getDescription());
        // getImages, getDescription and getInstruction return the stored lists themselves, so the
        // result is handed the same list objects that are held here, not copies made by this
        // method.
        myProductDetail.setImages(productDetail.getImages());
        myProductDetail.setInstruction(productDetail.getInstruction());
        myProductDetail.setMarket_price(productDetail.getMarket_price());
        myProductDetail.setMaterial(productDetail.getMaterial());
        myProductDetail.setName(productDetail.getName());
        myProductDetail.setPack(productDetail.getPack());
        myProductDetail.setPrice(productDetail.getPrice());
        myProductDetail.setProduct_chrome(productDetail.getProduct_chrome());
        myProductDetail.setQuantity(productDetail.getQuantity());
        myProductDetail.setSales_volume(productDetail.getSales_volume());
        myProductDetail.setSeckill_limit(productDetail.getSeckill_limit());
        myProductDetail.setStock(productDetail.getStock());
        myProductDetail.setStorage_code(productDetail.getStorage_code());
        myProductDetail.setWeight(productDetail.getWeight());
        myProductDetail.setVip_price(productDetail.getVip_price());
        myProductDetail.setUnit(productDetail.getUnit());
        myProductDetail.setSubtitle(productDetail.getSubtitle());
        myProductDetail.setStorage_method(productDetail.getStorage_method());
        myProductDetail.setStorage_time(productDetail.getStorage_time());




        // Share info is handed over as the same object, without converting its fields.
        data.setShare_info(bean.getShare_info());

        data.setOwner_discount_price(bean.getOwner_discount_price());
        // Group info is built only from outer-bean fields, none of them taken from productDetail.
        MyGrouponDetailBean.MyProductDetailBean.GroupInfoBean groupInfoBean=new MyGrouponDetailBean.MyProductDetailBean.GroupInfoBean();
        groupInfoBean.setGroup_limit(bean.getGroup_limit());
        groupInfoBean.setEvent_internal_id(bean.getEvent_internal_id());
        groupInfoBean.setGroup_type(bean.getGroup_type());
        // The plain rule_img string becomes the group's rule image; rule_img_info is set
        // separately at the end.
        groupInfoBean.setGroup_rule_img(bean.getRule_img());

        myProductDetail.setGroup_info(groupInfoBean);



        data.setGroup_price(bean.getGroup_price());
        // group_limit, and event_internal_id below, are set here as well as on the group info, so
        // a reader of either place sees the same value.
        data.setGroup_limit(bean.getGroup_limit());
        data.setProduct_detail(myProductDetail);


        data.setEvent_internal_id(bean.getEvent_internal_id());
        // Needs no conversion, because the field already has the target's nested type.
        data.setRule_img_info(bean.getRule_img_info());
        return data;
    }

    /**
     * Product fields as held on the groupon detail; convertTo copies every one of them onto a
     * MyProductDetailBean, each with its own type unchanged.
     */
    public static class ProductDetailBean {

        private String sku;
        private int buy_permission;
        private String country;
        private String brand;
        private String material;
        private String storage_method;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getProduct_chrome() {
            return product_chrome;
        }

        public void setProduct_chrome(int product_chrome) {
            this.product_chrome = product_chrome;
        }

        private String weight;
        private int product_chrome;
        private String unit;
        private String pack;
        private String cart_image;
        /**
         * Sales volume is held as a string, while prices, quantity and stock are ints; convertTo
         * passes each one through as it is.
         */
        private String sales_volume;
        private String storage_time;
        private String delivery_style;
        private String storage_code;
        private String name;
        private int seckill_limit;
        /**
         * Prices, quantity and stock are plain ints with no range check, so a negative or zero
         * value is stored and copied exactly as given.
         */
        private int price;
        private int quantity;
        private int vip_price;
        private int stock;
        private int market_price;
        private List<String> images;
        /**
         * The element type comes from ProductDetail in the home package, so convertTo can hand the
         * list on without converting its entries.
         */
        private List<ProductDetail.InstructionEntity> instruction;
        private List<String> description;


        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getCart_image() {
            return cart_image;
        }

        public void setCart_image(String cart_image) {
            this.cart_image = cart_image;
        }

        public int getSeckill_limit() {
            return seckill_limit;
        }

        public void setSeckill_limit(int seckill_limit) {
            this.seckill_limit = seckill_limit;
        }

        public String getDelivery_style() {
            return delivery_style;
        }

        public void setDelivery_style(String delivery_style) {
            this.delivery_style = delivery_style;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getStorage_code() {
            return storage_code;
        }

        public void setStorage_code(String storage_code) {
            this.storage_code = storage_code;
        }

        public int getMarket_price() {
            return market_price;
        }

        public void setMarket_price(int market_price) {
            this.market_price = market_price;
        }

        public String getStorage_time() {
            return storage_time;
        }

        public void setStorage_time(String storage_time) {
            this.storage_time = storage_time;
        }

        public int getBuy_permission() {
            return buy_permission;
        }

        public void setBuy_permission(int buy_permission) {
            this.buy_permission = buy_permission;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }

        public String getStorage_method() {
            return storage_method;
        }

        public void setStorage_method(String storage_method) {
            this.storage_method = storage_method;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public String getPack() {
            return pack;
        }

        public void setPack(String pack) {
            this.pack = pack;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getDescription() {
            return description;
        }

        public void setDescription(List<String> description) {
            this.description = description;
        }

        public List<ProductDetail.InstructionEntity> getInstruction() {
            return instruction;
        }

        public void setInstruction(List<ProductDetail.InstructionEntity> instruction) {
            this.instruction = instruction;
        }

    }

}
