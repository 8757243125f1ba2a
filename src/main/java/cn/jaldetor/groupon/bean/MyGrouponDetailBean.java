/*
 * Holds the data for one groupon group's detail screen as plain properties, each with a getter and
 * setter: identifiers, prices and limits, the member list, a countdown, share and rule info, and
 * an error message. Nested types hold the group's product with its group rules, the rule image's
 * size, the error title and message, and each follower's portrait. Nothing is computed or checked;
 * every value is exactly what was last set, unset objects and lists are null, and unset ints are
 * 0.
 */
package cn.jaldetor.groupon.bean;

import java.util.List;

import cn.jaldetor.order.detail.bean.ShareInfo;

/**
 * A group of a groupon event as the group's detail page shows it: its product, price, members and state.
 */
public class MyGrouponDetailBean {
    private String product_sku;
    private String event_internal_id;
    private String internal_id;
    private String type;
    /**
     * has_joined and is_mine are separate flags, and nothing here ties one to the other.
     */
    private boolean has_joined;
    private boolean is_mine;
    /**
     * owner_discount_price and group_price are set separately, and no rule here relates them.
     */
    private int owner_discount_price;
    private int group_price;
    /**
     * group_limit and followers_count are separate ints; nothing here keeps followers_count equal
     * to followers.size() or at or below group_limit.
     */
    private int group_limit;
    private int followers_count;
    /**
     * count_down is stored as given; this bean neither decrements it nor records when it was set,
     * so it is only as current as the moment it was filled.
     */
    private int count_down;
    private String title_text;
    private String start_time;
    private String rule_link;
    /**
     * ShareInfo is the same type that MyGrouponListBean's rows carry, so share data reads the same
     * from either bean.
     */
    private ShareInfo share_info;
    private RuleImgInfo rule_img_info;
    /**
     * Holds a title and message pair and stays null unless set.
     */
    private ErrorMsg error_msg_2;
    /**
     * followers holds portrait entries only and is null when never set, unlike GrouponListBean's
     * lists, which start empty.
     */
    private List<FollowersBean> followers;
    private MyProductDetailBean product_detail;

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

    public boolean isHas_joined() {
        return has_joined;
    }

    public void setHas_joined(boolean has_joined) {
        this.has_joined = has_joined;
    }

    public boolean is_mine() {
        return is_mine;
    }

    public void setIs_mine(boolean is_mine) {
        this.is_mine = is_mine;
    }

    public int getOwner_discount_price() {
        return owner_discount_price;
    }

    public void setOwner_discount_price(int owner_discount_price) {
        this.owner_discount_price = owner_discount_price;
    }

    public int getGroup_price() {
        return group_price;
    }

    public void setGroup_price(int group_price) {
        this.group_price = group_price;
    }

    public int getGroup_limit() {
        return group_limit;
    }

    public void setGroup_limit(int group_limit) {
        this.group_limit = group_limit;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getRule_link() {
        return rule_link;
    }

    public void setRule_link(String rule_link) {
        this.rule_link = rule_link;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public RuleImgInfo getRule_img_info() {
        return rule_img_info;
    }

    public void setRule_img_info(RuleImgInfo rule_img_info) {
        this.rule_img_info = rule_img_info;
    }

    public ErrorMsg getError_msg_2() {
        return error_msg_2;
    }

    public void setError_msg_2(ErrorMsg error_msg_2) {
        this.error_msg_2 = error_msg_2;
    }

    public List<FollowersBean> getFollowers() {
        return followers;
    }

    public void setFollowers(List<FollowersBean> followers) {
        this.followers = followers;
    }

    public MyProductDetailBean getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(MyProductDetailBean product_detail) {
        this.product_detail = product_detail;
    }

    /** The product of the group, with the group's own rules. */
    public static class MyProductDetailBean extends GrouponDetailBean.ProductDetailBean {
        /**
         * The group's own limit, event id, type and rule image; these can differ from the outer
         * bean's group_limit and event_internal_id, since nothing keeps the copies in step.
         */
        private GroupInfoBean group_info;

        public GroupInfoBean getGroup_info() {
            return group_info;
        }

        public void setGroup_info(GroupInfoBean group_info) {
            this.group_info = group_info;
        }

        public static class GroupInfoBean {
            private int group_limit;
            private String event_internal_id;
            private String group_type;
            /**
             * The outer bean's RuleImgInfo carries a width and height beside this string, but
             * nothing here links the two.
             */
            private String group_rule_img;

            public int getGroup_limit() {
                return group_limit;
            }

            public void setGroup_limit(int group_limit) {
                this.group_limit = group_limit;
            }

            public String getEvent_internal_id() {
                return event_internal_id;
            }

            public void setEvent_internal_id(String event_internal_id) {
                this.event_internal_id = event_internal_id;
            }

            public String getGroup_type() {
                return group_type;
            }

            public void setGroup_type(String group_type) {
                this.group_type = group_type;
            }

            public String getGroup_rule_img() {
                return group_rule_img;
            }

            public void setGroup_rule_img(String group_rule_img) {
                this.group_rule_img = group_rule_img;
            }
        }
    }

    /** Size of the rule image. */
    public static class RuleImgInfo {
        /**
         * Width and height are ints that default to 0 when unset, so a caller computing an aspect
         * ratio from them must guard against dividing by 0.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Why a group can't be joined. */
    public static class ErrorMsg {
        /**
         * title and msg are set independently, and either may be null.
         */
        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class FollowersBean {
        /**
         * One follower's picture reference, kept as a string.
         */
        private String portrait;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
