/*
 * Holds one coupon as fastjson fills it from each element of the prepare response's coupons.datas
 * array, which PrepareCallback parses. voucher_type takes the string codes in CouponType and
 * status takes the integer codes in CouponStatus. getEndTime builds the expiry text shown with the
 * coupon, and isCouponValid decides from the discount amount alone.
 */
package cn.jaldetor.order.confirm.bean;

import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * file name: Coupon
 * Description: 优惠券
 */

public class Coupon implements Serializable {

    /**
     * 到期时间
     */
    public String end_time;

    /**
     * 优惠券内容, eg. 新人独享优惠券
     */
    public String content;

    /**
     * 优惠券类型的名字
     */
    public String vocher_type_name = "优惠券";

    /**
     * 优惠券类型, 见 CouponType
     */
    public String voucher_type;

    /**
     * 消费者优惠券的id
     */
    public String user_voucher_id;

    /**
     * 返给用户的优惠券ID
     */
    public String voucher_type_id;

    /**
     * 优惠券描述
     */
    public String voucher_description;

    /**
     * 优惠金额
     */
    public int preferential_price = -1;

    /**
     * 优惠券名字
     */
    public String voucher_name;

    /**
     * 优惠券状态, 见 CouponStatus
     */
    public int status;

    /**
     * 额外的限制说明, weeks: 星期六日不适用
     */
    public String weeks;

    /**
     * 优惠券的tag,比如 可抵邮费
     */
    public String tag;
    /**
     *
     * 赠送类型
     */
    public int give_type;



    /**
     * 优惠券类型描述
     */
    public interface CouponType {
        /**
         * 超市抵邮费
         */
        String COUPON_TYPE_CASH = "cash";

        /**
         * 捆绑减
         */
        String COUPON_TYPE_BB = "bb";

        /**
         * 单品减
         */
        String COUPON_TYPE_JM = "jm";

        /**
         * 百货抵邮费
         */
        String COUPON_TYPE_BY = "by";

        /**
         * 满减
         */
        String COUPON_TYPE_MJ = "mj";

        /**
         * 新人赠送
         */
        String COUPON_TYPE_XS = "xs";

    }

    /**
     * 优惠券状态描述
     */
    public interface CouponStatus {
        /**
         * 未使用的
         */
        int COUPON_ACTIVE = 0;

        /**
         * 已使用
         */
        int COUPON_USED = 1;

        /**
         * 已过期
         */
        int COUPON_EXPIRED = 2;

        /**
         * 未达到使用条件
         */
        int COUPON_NOT_TO_MATCH = 3;
    }

    public String getEndTime() {
        // When weeks is empty, as judged by isEmptyText, end_time is returned as it stands, which
        // is null if the JSON had no end_time.
        if (FormatUtils.isEmptyText(this.weeks)) {
            return this.end_time;
        } else {
            // The restriction is appended in full-width parentheses: end_time "A" with weeks "B"
            // gives "A（B）".
            return this.end_time + "（" + this.weeks + "）";
        }
    }

    /**
     * preferential_price starts at -1, so a coupon whose JSON had no amount reports invalid, as
     * does one with amount 0. Only a positive amount passes.
     */
    public boolean isCouponValid() {
        return preferential_price > 0;
    }

    @Override
    public String toString() {
        // fastjson serializes the public fields and also the getters, so the output carries
        // derived endTime and couponValid entries as well.
        return JSON.toJSONString(this);
    }

}
