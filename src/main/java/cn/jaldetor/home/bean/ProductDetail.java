/*
 * Holds one product's detail record as plain properties: identity and images, normal and member
 * prices, stock, purchase permission and limits, the spec strings, description lines and
 * illustrated instruction entries. Nothing is computed; every getter returns what was last set,
 * and unset lists, strings and objects are null while unset ints are 0.
 */
package cn.jaldetor.home.bean;

import java.util.List;

/**
 * 商品详情 as v3/product/{sku} returns it: images, prices, stock and buy limits, the spec rows,
 * the description lines and the illustrated instructions.
 */
public class ProductDetail {

    private String sku;
    private String name;
    private String subtitle;
    private String image;
    /**
     * images is a list kept apart from the single image field; nothing here keeps its first entry
     * equal to image.
     */
    private List<String> images;
    private String unit;
    /**
     * price and vip_price have no derived check here, unlike JaldeTorProduct.ProductsEntity, whose
     * isPromotionProduct compares the same pair; a caller that needs that test repeats it.
     */
    private int price;
    private int vip_price;
    /**
     * stock is an int kept apart from seckill_limit and product_limit; nothing here caps a
     * quantity by any of them.
     */
    private int stock;
    /**
     * buy_permission is an int paired with permission_msg, as in the list row bean; nothing here
     * maps its values.
     */
    private int buy_permission;
    private String permission_msg;
    /**
     * vip_product is a flag set on its own and is not derived from vip_price.
     */
    private boolean vip_product;
    private int seckill_limit;
    /**
     * The spec values from brand to storage_method are free strings; nothing here parses weight or
     * storage_time into numbers.
     */
    private String brand;
    private String weight;
    private String pack;
    private String material;
    private String storage_time;
    private String storage_method;
    /**
     * description holds separate text lines and is distinct from InstructionEntity's own
     * description field of the same name.
     */
    private List<String> description;
    private List<InstructionEntity> instruction;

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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getStorage_time() {
        return storage_time;
    }

    public void setStorage_time(String storage_time) {
        this.storage_time = storage_time;
    }

    public String getStorage_method() {
        return storage_method;
    }

    public void setStorage_method(String storage_method) {
        this.storage_method = storage_method;
    }

    public List<String> getDescription() {
        return description;
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    public List<InstructionEntity> getInstruction() {
        return instruction;
    }

    public void setInstruction(List<InstructionEntity> instruction) {
        this.instruction = instruction;
    }

    /**
     * product_limit is read through getProductLimit but written through setProduct_limit, the same
     * pairing used in JaldeTorProduct.ProductsEntity.
     */
    private int product_limit;

    public int getProductLimit() {
        return product_limit;
    }

    public void setProduct_limit(int product_limit) {
        this.product_limit = product_limit;
    }

    /**
     * 图文介绍: a picture with an optional title and text.
     */
    public static class InstructionEntity {

        /**
         * Each entry's fields are independent strings, so an entry with only an image has a null
         * title and description.
         */
        private String image;
        private String title;
        private String description;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
