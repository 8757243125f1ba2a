package cn.jaldetor.modelsupport.event.bean;

import cn.jaldetor.order.detail.bean.ShareInfo;

import java.util.List;

/**
 * 预售商品 (hot sale) beans of DataHelper's replies.
 */
public class ProductBeans {

    /** 一页预售商品: page_no of pages (from 0). */
    public static class GetPreSaleListRes {
        private int page_no;
        private int pages;
        private List<PreSaleListItem> products;

        public int getPage_no() {
            return page_no;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<PreSaleListItem> getProducts() {
            return products;
        }

        public void setProducts(List<PreSaleListItem> products) {
            this.products = products;
        }
    }

    /** 列表中的一个预售商品; img_type 1 has a video. */
    public static class PreSaleListItem {
        private String sku;
        private String name;
        private String subtitle;
        private String image;
        private int vip_price;
        private int img_type;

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

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }

        public int getImg_type() {
            return img_type;
        }

        public void setImg_type(int img_type) {
            this.img_type = img_type;
        }
    }

    /** 预售商品详情; event_active 1 while it can be bought. */
    public static class PreSaleProductDetail {
        private int vip_price;
        private String deliver_time;
        private int event_active;
        private String event_internal_id;
        private ShareInfo share_info;
        private List<Instruction> instruction;

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }

        public String getDeliver_time() {
            return deliver_time;
        }

        public void setDeliver_time(String deliver_time) {
            this.deliver_time = deliver_time;
        }

        public int getEvent_active() {
            return event_active;
        }

        public void setEvent_active(int event_active) {
            this.event_active = event_active;
        }

        public String getEvent_internal_id() {
            return event_internal_id;
        }

        public void setEvent_internal_id(String event_internal_id) {
            this.event_internal_id = event_internal_id;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfo share_info) {
            this.share_info = share_info;
        }

        public List<Instruction> getInstruction() {
            return instruction;
        }

        public void setInstruction(List<Instruction> instruction) {
            this.instruction = instruction;
        }
    }

    /** 商品介绍的一段: a picture (with its blurred copy) or a video. */
    public static class Instruction {
        private String title;
        private String description;
        private String image;
        private String blur_image;
        private String video;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBlur_image() {
            return blur_image;
        }

        public void setBlur_image(String blur_image) {
            this.blur_image = blur_image;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
